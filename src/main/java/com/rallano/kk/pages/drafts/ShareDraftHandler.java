/*
 * Stores share drafts as JSON and resends them, in the same shape as PostDraftHandler. ShareApi
 * builds and parses the base share JSON, and this class adds the image URLs, the pending files and
 * the local attachments. A resend uploads item.images through DraftUploadTask, and
 * ShareDraftUploadCallback then adds the share or reports failure.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.attachment.ShareApi;
import com.rallano.kk.pages.attachment.ShareItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDraftHandler extends DraftSerializer {
    @Override
    protected JSONObject toJson(Object draft) {
        return this.toJson((ShareItem)draft);
    }

    @Override
    public void upload(PageActivity activity, Object draft, ResultCallback2 callback) {
        this.uploadImages(activity, (ShareItem)draft, callback);
    }

    @Override
    protected Object fromJson(JSONObject json) {
        return this.jsonToShareItem(json);
    }

    /**
     * Extends the object ShareApi.toJson returns, so that result must be non-null; on
     * JSONException the lists already put stay in place.
     */
    protected JSONObject toJson(ShareItem item) {
        JSONObject json = ShareApi.getInstance().toJson(item);

        try {
            if(item.imgUrls != null) {
                json.put("imageList", this.toJsonStrings(item.imgUrls));
            }

            if(item.images != null) {
                json.put("failUploadList", this.toJsonUris(item.images));
            }

            if(item.attachments != null) {
                json.put("localImageList", this.toJsonUris(item.attachments));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * List keys absent from the JSON leave whatever ShareApi.parseItem set, and its result is used
     * directly, so it must be non-null.
     */
    protected ShareItem jsonToShareItem(JSONObject json) {
        ShareItem item = ShareApi.getInstance().parseItem(json);
        JSONArray imageList = json.optJSONArray("imageList");
        if(imageList != null) {
            item.imgUrls = this.fromJsonStrings(imageList);
        }

        JSONArray failUploadList = json.optJSONArray("failUploadList");
        if(failUploadList != null) {
            item.images = this.fromJsonUris(failUploadList);
        }

        JSONArray localImageList = json.optJSONArray("localImageList");
        if(localImageList != null) {
            item.attachments = this.fromJsonUris(localImageList);
        }

        return item;
    }

    @Override
    protected DraftItem parseDraft(int type, JSONObject json) {
        DraftItem item = new DraftItem();
        item.type = type;
        item.id = json.optLong("share_id");
        item.content = json.optString("content");
        item.title = json.optString("title");
        item.createTime = json.optLong("create_time");
        JSONArray localImageList = json.optJSONArray("localImageList");
        if(localImageList != null) {
            item.images = this.fromJsonUris(localImageList);
        }

        return item;
    }

    /**
     * Only item.images is uploaded; the final result reaches callback through
     * ShareDraftUploadCallback.
     */
    public void uploadImages(PageActivity activity, ShareItem item, ResultCallback2 callback) {
        (new DraftUploadTask(this, item.images, new ShareDraftUploadCallback(this, activity, item, callback))).execute(new Void[0]);
    }
}
