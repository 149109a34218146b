/*
 * Handles the server reply for removing a zone, sent by ZoneApi.requestDeleteZone. The listener
 * always gets null data: false when the reply's "result" object carries err_code 0, and true for
 * any other reply, for onSuccess and for onError, which also logs and toasts a non-empty message.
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
 * 1)删除分区 <BR>
 */
final class DeleteZoneCallback extends ActionRequest {
	
	final ResultCallback2 listener;
	
	DeleteZoneCallback(int actionId, JSONObject data, ResultCallback2 listener) {
		super(actionId, data);
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject result) {
		JSONObject ghResult = result.optJSONObject("result");
		
		if (ghResult != null) {
			// A missing err_code reads as -1, so it is treated as a failure.
			int errCode = ghResult.optInt("err_code", -1);
			
			if (errCode == 0) {
				listener.onResult(null, 0, false);
				
				return;
			}
		}
		
		listener.onResult(null, 0, true);
	}
	
	@Override
	public void onSuccess() {
		listener.onResult(null, 0, true);
		
	    super.onSuccess();
	}
	
	@Override
	public void onError(int error, String message) {
		Logger.warn("Error on /ghcm/gameZone.deleteUserZone: code=%1$d, msg=%2$s", error, message);
	    
	    if (!TextUtils.isEmpty(message)) {
	    	GongHuiApplication.getInstance().showToast(message);
	    }
	    
	    listener.onResult(null, 0, true);
	}
}
