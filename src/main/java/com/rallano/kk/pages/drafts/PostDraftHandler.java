/*
 * Stores topic drafts as JSON and resends them. The Object overrides cast to TopicDraft and
 * delegate to the typed toJson, jsonToTopicDraft and uploadImages, and parseDraft builds the list
 * row from the same JSON. A resend first uploads the pending files in draft.tags through
 * DraftUploadTask; PostDraftUploadCallback then posts the topic or reports failure to the caller's
 * callback.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.TopicDraft;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializer for TopicDraft. It reuses the share keys: tags are stored under "failUploadList" and
 * attachments under "localImageList", and jsonToTopicDraft and parseDraft read them from those keys.
 */
public class PostDraftHandler extends DraftSerializer {
    @Override
    protected JSONObject toJson(Object draft) {
        return this.toJson((TopicDraft)draft);
    }

    @Override
    public void upload(PageActivity activity, Object draft, ResultCallback2 callback) {
        this.uploadImages(activity, (TopicDraft)draft, callback);
    }

    @Override
    protected Object fromJson(JSONObject json) {
        return this.jsonToTopicDraft(json);
    }

    /**
     * Scalar fields are always written, but each list key is written only when its list is
     * non-null, so a missing key stands for null, not empty; createTime holds draft.timestamp.
     */
    protected JSONObject toJson(TopicDraft draft) {
        JSONObject json = new JSONObject();

        try {
            json.put("id", draft.topicId);
            json.put("title", draft.title);
            json.put("content", draft.content);
            json.put("barId", draft.barId);
            json.put("barType", draft.barType);
            json.put("createTime", draft.timestamp);
            if(draft.imageUrls != null) {
                json.put("imageList", this.toJsonStrings(draft.imageUrls));
            }

            if(draft.tags != null) {
                json.put("failUploadList", this.toJsonUris(draft.tags));
            }

            if(draft.attachments != null) {
                json.put("localImageList", this.toJsonUris(draft.attachments));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Missing scalar keys fall back to 0 from optLong and optInt and to the empty string from
     * optString; a missing list key leaves that field as TopicDraft initializes it.
     */
    protected TopicDraft jsonToTopicDraft(JSONObject json) {
        TopicDraft draft = new TopicDraft();
        draft.topicId = json.optLong("id");
        draft.title = json.optString("title");
        draft.content = json.optString("content");
        draft.barId = json.optInt("barId");
        draft.barType = json.optInt("barType");
        draft.timestamp = json.optLong("createTime");
        JSONArray imageList = json.optJSONArray("imageList");
        if(imageList != null) {
            draft.imageUrls = this.fromJsonStrings(imageList);
        }

        JSONArray failUploadList = json.optJSONArray("failUploadList");
        if(failUploadList != null) {
            draft.tags = this.fromJsonUris(failUploadList);
        }

        JSONArray localImageList = json.optJSONArray("localImageList");
        if(localImageList != null) {
            draft.attachments = this.fromJsonUris(localImageList);
        }

        return draft;
    }

    @Override
    protected DraftItem parseDraft(int type, JSONObject json) {
        DraftItem item = new DraftItem();
        item.type = type;
        item.id = json.optLong("id");
        item.content = json.optString("content");
        item.title = json.optString("title");
        item.createTime = json.optLong("createTime");
        JSONArray localImageList = json.optJSONArray("localImageList");
        if(localImageList != null) {
            item.images = this.fromJsonUris(localImageList);
        }

        return item;
    }

    /**
     * Only draft.tags goes to DraftUploadTask; callback receives the final result through
     * PostDraftUploadCallback, not from this method.
     */
    public void uploadImages(PageActivity activity, TopicDraft draft, ResultCallback2 callback) {
        (new DraftUploadTask(this, draft.tags, new PostDraftUploadCallback(this, activity, draft, callback))).execute(new Void[0]);
    }
}
