/*
 * Handles the server reply for adding a zone, sent by ZoneApi.requestCreateZone. A reply counts as
 * success only when its "result" object has err_code 0; the whole reply then goes to the listener
 * with false. Any other reply is routed through onError, which logs, shows a non-empty server
 * message as a toast and tells the listener with true.
 */
package com.rallano.kk.pages.friendfinder.loader;

import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

/**
 * 职责：<BR>
 * 1)添加分区 <BR>
 */
final class CreateZoneCallback extends ActionRequest {

	final ResultCallback2 listener;
	
	CreateZoneCallback(int actionId, JSONObject data, ResultCallback2 listener) {
		super(actionId, data);
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject result) {
		JSONObject ghResult = result.optJSONObject("result");
		
		// A missing result object or a missing err_code both yield -1, so either falls to the
		// error branch.
		int errCode = ghResult != null ? ghResult.optInt("err_code", -1) : -1;
		String errMsg = ghResult != null ? ghResult.optString("err_msg") : "";
		if (ghResult != null && errCode == 0) {
			if (listener != null) {
				listener.onResult(result, 0, false);
			}
		} else {
			onError(errCode, errMsg);
		}
	}
	
	@Override
	public void onSuccess() {
		if (listener != null) {
			listener.onResult(null, 0, true);
		}
		
	    super.onSuccess();
	}
	
	@Override
	public void onError(int error, String message) {
		Logger.warn("Error on /ghcm/gameZone.createUserZone: code=%1$d, msg=%2$s", error, message);
	    
	    if (!TextUtils.isEmpty(message)) {
	    	GongHuiApplication.getInstance().showToast(message);
	    }
	    
	    if (listener != null) {
	    	listener.onResult(null, 0, true);
	    }
	}
}
