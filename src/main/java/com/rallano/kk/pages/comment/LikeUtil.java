/*
 * Sends like and unlike requests for an object as the current user. Like replies go to
 * LikeCallback and unlike replies to UnlikeCallback, and both report through the event bus rather
 * than a return value. Only the like request carries the object author's id.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeUtil {

	/** 取消或点赞对应的对象 */
	public static void likeOrUnlike(long objectId, int objAuthorId, int objectType,
			boolean like) {
		if (like) {
			like(objectId, objectType, objAuthorId);
		} else {
			unlike(objectId, objectType);
		}
	}

	/** 点赞 */
	public static void like(long objectId, int objectType, int objectAuthorId) {
		try {
			JSONObject param = new JSONObject();
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", getUserId());
			actionData.put("obj_id", objectId);
			actionData.put("obj_type", objectType);
			actionData.put("obj_author_id", objectAuthorId);
			param.put("URL", "/ghcm/like.like");
			param.put("DATA", actionData);
			// For like(42, 1, 7) the request is {"URL":"/ghcm/like.like","DATA":{"user_id":current
			// id,"obj_id":42,"obj_type":1,"obj_author_id":7}}. Because send sits inside the try, a
			// JSONException means nothing is sent.
			ActionManager.getInstance().send(new LikeCallback(6, param, objectId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 取消点赞 */
	public static void unlike(long objectId, int objectType) {
		try {
			JSONObject param = new JSONObject();
			JSONObject actionData = new JSONObject();
			actionData.put("user_id", getUserId());
			actionData.put("obj_id", objectId);
			actionData.put("obj_type", objectType);
			param.put("URL", "/ghcm/like.unlike");
			param.put("DATA", actionData);
			ActionManager.getInstance().send(new UnlikeCallback(6, param, objectId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when no user is signed in, and that 0 is then sent as user_id.
	 */
	public static int getUserId() {
		return GongHuiApplication.getInstance().getCurrentUser() != null ? GongHuiApplication.getInstance().getCurrentUser().userId : 0;
	}
}
