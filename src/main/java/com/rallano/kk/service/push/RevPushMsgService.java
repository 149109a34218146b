/*
 * Handles push intents on the IntentService worker thread, one at a time. The "command" extra
 * chooses the action: "unregistered" calls PushRegistrar's unregister, and "messageArrive" parses
 * the "message" JSON string. From that string the "exts" object becomes a PushMessagePojo, which
 * is handed to PushDispatcher. Other commands are ignored.
 */
package com.rallano.kk.service.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.push.pojo.PushMessagePojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>接收、处理推送消息。</p>
 */
public class RevPushMsgService extends IntentService {

	public RevPushMsgService() {
		// The class's simple name becomes the IntentService worker thread name.
		super(RevPushMsgService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			Logger.debug("null intent to handle");
		} else {
			String action = intent.getStringExtra("command");
			if (TextUtils.equals(action, "unregistered")) {// 取消注册成功
				PushRegistrar.getInstance(getApplicationContext()).unregister();
			} else if (TextUtils.equals(action, "messageArrive")) {// 消息到达
				String message = intent.getStringExtra("message");
				// A missing or empty "message" extra is only logged.
				if (TextUtils.isEmpty(message)) {
					Logger.debug("no message data");
				} else {
					// 解析、处理推送消息
					processMessage(message);
				}
			}
		}
	}

	private void processMessage(String message) {
		// If the text is not valid JSON, json stays null and the message is dropped.
		JSONObject json = null;
		try {
			json = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			JSONObject extsJson = json.optJSONObject("exts");
			// A message without an "exts" object is not dispatched.
			if (extsJson != null) {
				try {
					PushMessagePojo extsPojo = parsePushMessage(extsJson);

					PushDispatcher.getInstance().dispatch(extsPojo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private PushMessagePojo parsePushMessage(JSONObject extsJson) throws JSONException {
		PushMessagePojo pojo = new PushMessagePojo();
		pojo.setMsgId(extsJson.optString("msgId"));
		pojo.setKkid(extsJson.optLong("kkId"));
		// Absent bizType, bizSubType and showType default to -1; absent strings become "" and an
		// absent kkId becomes 0.
		pojo.setBizType(extsJson.optInt("bizType", -1));
		pojo.setBizSubType(extsJson.optInt("bizSubType", -1));
		pojo.setShowType(extsJson.optInt("showType", -1));
		pojo.setTitle(extsJson.optString("title"));
		pojo.setContent(extsJson.optString("content"));
		pojo.setImgUrl(extsJson.optString("imgUrl"));
		pojo.setLinkUrl(extsJson.optString("linkUrl"));
		// "bizExts" holds a JSON object encoded as a string, so it is parsed a second time; when
		// it is empty, notiTicker and popupTips stay null.
		String bizExtsValue = extsJson.optString("bizExts");
		if (!TextUtils.isEmpty(bizExtsValue)) {
			JSONObject bizExtsJson = new JSONObject(bizExtsValue);
			pojo.setNotiTicker(bizExtsJson.optString("notiTicker"));
			pojo.setPopupTips(bizExtsJson.optString("popupTips"));
		}
		return pojo;
	}
}
