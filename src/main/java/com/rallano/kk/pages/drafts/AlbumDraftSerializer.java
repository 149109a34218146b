/*
 * Stores an album-upload draft as JSON, rebuilds it, and resumes its upload. toJson and fromJson
 * mirror each other key for key, and parseDraft reads the same JSON into a list row. upload sends
 * the still-local pictures through DraftUploadTask before AlbumUploadCallback finishes the
 * request.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.album.PicUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDraftSerializer extends DraftSerializer {
	@Override
	protected JSONObject toJson(Object post) {
		return albumToJson((PicUploadRequest) post);
	}

    @Override
    public void upload(PageActivity page, Object draft, ResultCallback2 listener) {
        uploadAlbum(page, (PicUploadRequest) draft, listener);
    }
	
	@Override
	protected Object fromJson(JSONObject json) {
		return jsonToAlbum(json);
	}
	
	protected JSONObject albumToJson(PicUploadRequest album) {
		JSONObject json = new JSONObject();
		// A JSONException is printed, and the partly filled object is still returned.
		try {
			json.put("bizId", album.bizId);
			json.put("albumId", album.albumId);
			json.put("comment", album.comment);
			json.put("createTime", album.uploadTime);
			// Null lists are left out, so jsonToAlbum leaves those fields unset rather than empty.
			if (album.picUrls != null) {
				json.put("uploadedImageList", toJsonStrings(album.picUrls));
			}
			if (album.pictures != null) {
				json.put("failUploadList", toJsonUris(album.pictures));
			}
			if (album.thumbnails != null) {
				json.put("localImageList", toJsonUris(album.thumbnails));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	protected PicUploadRequest jsonToAlbum(JSONObject json) {
		PicUploadRequest album = new PicUploadRequest();
		// Missing keys fall back to the opt defaults: 0 for numbers and an empty string for
		// comment.
		album.bizId = json.optInt("bizId");
		album.albumId = json.optLong("albumId");
		album.comment = json.optString("comment");
		album.uploadTime = json.optLong("createTime");
		JSONArray array = json.optJSONArray("uploadedImageList");
		if (array != null) {
			album.picUrls = fromJsonStrings(array);
		}
		array = json.optJSONArray("failUploadList");
		if (array != null) {
			album.pictures = fromJsonUris(array);
		}
		array = json.optJSONArray("localImageList");
		if (array != null) {
			album.thumbnails = fromJsonUris(array);
		}
		return album;
	}

	@Override
	protected DraftItem parseDraft(int state, JSONObject json) {
		DraftItem draft = new DraftItem();
		draft.type = state;
		draft.id = json.optLong("albumId");
		draft.content = json.optString("comment");
		// Every album draft gets this fixed title; the comment is shown as content.
		draft.title = "上传相册";
		draft.createTime = json.optLong("createTime");
		
		// The row previews the thumbnails, not the pictures still waiting to upload.
		JSONArray images = json.optJSONArray("localImageList");
		if (images != null) {
			draft.images = fromJsonUris(images);
		}
		
		return draft;
	}
	
	public void uploadAlbum(PageActivity task, PicUploadRequest album, 
            ResultCallback2 listener) {
        // Only album.pictures goes to DraftUploadTask. A null or empty list queues no images and
        // completes at once as fully uploaded.
        new DraftUploadTask(this, album.pictures, 
            new AlbumUploadCallback(this, task, album, listener)).execute();
    }
}
