/*
 * Stores a comment draft as JSON, rebuilds it, and resumes its posting. commentToJson and
 * jsonToComment use the same keys, with replies saved as failUploadList and attachments as
 * localImageList. parseDraft reads the same JSON into a list row. upload sends replies through
 * DraftUploadTask before CommentUploadCallback posts the comment.
 */
package com.rallano.kk.pages.drafts;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.CommentRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDraftSerializer extends DraftSerializer {
	
	@Override
	protected JSONObject toJson(Object post) {
		return commentToJson((CommentRequest) post);
	}

	@Override
	public void upload(PageActivity page, Object draft, ResultCallback2 listener) {
		uploadComment(page, (CommentRequest) draft, listener);
	}
	
	@Override
	protected Object fromJson(JSONObject json) {
		return jsonToComment(json);
	}
	
	protected JSONObject commentToJson(CommentRequest comment) {
		JSONObject json = new JSONObject();
		try {
			json.put("commentId", comment.commentId);
			json.put("content", comment.content);
			json.put("objectId", comment.objId);
			json.put("objectAuthorId", comment.objAuthorId);
			json.put("objectType", comment.objType);
			json.put("parentId", comment.parentId);
			// updateTime is saved under createTime, the key that parseDraft and the list adapter
			// read.
			json.put("createTime", comment.updateTime);
			if (comment.imageUrls != null) {
				json.put("imageList", toJsonStrings(comment.imageUrls));
			}
			if (comment.replies != null) {
				json.put("failUploadList", toJsonUris(comment.replies));
			}
			if (comment.attachments != null) {
				json.put("localImageList", toJsonUris(comment.attachments));
			}
			// title is kept under parentContent and becomes the row title in parseDraft.
			json.put("parentContent", comment.title);
		} catch (JSONException e) {
			// A JSONException is printed, and whatever keys were put so far are returned.
			e.printStackTrace();
		}
		
		return json;
	}
	
	protected CommentRequest jsonToComment(JSONObject json) {
		CommentRequest comment = new CommentRequest();
		comment.commentId = json.optLong("commentId");
		comment.content = json.optString("content");
		comment.objId = json.optLong("objectId");
		// objAuthorId is read as an int while the other ids are read as longs; absent numeric keys
		// yield 0 and absent strings an empty string.
		comment.objAuthorId = json.optInt("objectAuthorId");
		comment.objType = json.optInt("objectType");
		comment.parentId = json.optLong("parentId");
		comment.updateTime = json.optLong("createTime");
		JSONArray array = json.optJSONArray("imageList");
		if (array != null) {
			comment.imageUrls = fromJsonStrings(array);
		}
		array = json.optJSONArray("failUploadList");
		if (array != null) {
			comment.replies = fromJsonUris(array);
		}
		array = json.optJSONArray("localImageList");
		if (array != null) {
			comment.attachments = fromJsonUris(array);
		}
		comment.title = json.optString("parentContent");
		return comment;
	}

	@Override
	protected DraftItem parseDraft(int state, JSONObject json) {
		DraftItem draft = new DraftItem();
		draft.type = state;
		draft.id = json.optLong("commentId");
		draft.content = json.optString("content");
		// The row title is the parent content; the adapter may prefix it according to the draft
		// type.
		draft.title = json.optString("parentContent");
		draft.createTime = json.optLong("createTime");
		
		JSONArray images = json.optJSONArray("localImageList");
		if (images != null) {
			draft.images = fromJsonUris(images);
		}
		
		return draft;
	}
	
	public void uploadComment(PageActivity task, CommentRequest comment,
            ResultCallback2 listener) {
	    // Only the replies list is uploaded as images; a null or empty list completes straight
	    // away as fully uploaded.
	    new DraftUploadTask(this, comment.replies, 
            new CommentUploadCallback(this, task, comment, listener)).execute();
    }
}
