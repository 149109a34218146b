/*
 * Data holder filled from a room play-info JSON object: a few scalar fields plus one VideoQuality
 * entry for each element of the playInfos array.
 */
package com.rallano.kk.live.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPlayInfo {

    private String title;

    private String summary;

    private Integer roomId;

    private String playType;

    private ArrayList playInfos;

    public RoomPlayInfo() {
    }

    public ArrayList getPlayInfos() {
        return this.playInfos;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Throws JSONException when an element of playInfos is not a JSON object.
     */
    public RoomPlayInfo(JSONObject json) throws JSONException {
        parse(json);
    }

    public void parse(JSONObject json) throws JSONException {
        // Missing keys fall back to defaults (0 or an empty string) instead of throwing.
        this.roomId = json.optInt("roomId", 0);
        this.summary = json.optString("summary", "");
        this.title = json.optString("title", "");
        this.playType = json.optString("playType", "");
        JSONArray jsonArray = json.optJSONArray("playInfos");
        // playInfos stays null, not empty, when the array is absent or has zero elements, so
        // getPlayInfos callers must handle null.
        if (jsonArray != null) {
            int size = jsonArray.length();
            if (size > 0) {
                this.playInfos = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    // getJSONObject throws on a non-object element, which stops the parse with
                    // playInfos only partly filled.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    VideoQuality v = new VideoQuality();
                    v.resourceId = obj.optInt("resourceId", 0);
                    v.playUrl = obj.optString("playUrl", "");
                    v.templateId = obj.optString("templateId", "");
                    v.templateName = obj.optString("templateName", "");
                    this.playInfos.add(v);
                }
            }
        }
    }
}
