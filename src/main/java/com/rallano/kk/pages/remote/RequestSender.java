/*
 * Wraps a payload under DATA with its endpoint under URL and sends it as action 6 in a
 * CallbackRequest, which routes the reply to the given ResultCallback.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {

	public static void sendRequest(JSONObject data, String url,
			ResultCallback callback) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("DATA", data);
			object.put("URL", url);
			ActionManager.getInstance().send(
					new CallbackRequest(6, object, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(e.toString());
		}
	}
}
