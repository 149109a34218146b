/*
 * Handles the reply for the user's zone list, sent by ZoneApi.requestZoneList. On err_code 0 it
 * starts a ZoneListParser, which later delivers the sorted zones to this object's listener through
 * ZoneListDelivery. The listener also gets an empty list with true at the end of onResponse, and
 * from onSuccess and onError; onError also logs and toasts a non-empty message.
 */
package com.rallano.kk.pages.friendfinder.loader;

import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 职责：<BR>
 * 1)分区列表 <BR>
 */
final class ZoneListCallback extends ActionRequest {
	
	final ResultCallback2 listener;

	ZoneListCallback(int actionId, JSONObject data, ResultCallback2 listener) {
		super(actionId, data);
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject result) {
		JSONObject ghResult = result.optJSONObject("result");
		
		if (ghResult != null) {
			// A missing err_code reads as -1, so no parse is started.
			int errCode = ghResult.optInt("err_code", -1);
			
			if (errCode == 0) {
				// 在后台线程解析列表，结果再投递回来
				TaskRunner.execute(new ZoneListParser(this, result));
			}
		}
		
		listener.onResult(Collections.EMPTY_LIST, 0, true);
	}
	
	@Override
	public void onSuccess() {
		listener.onResult(Collections.EMPTY_LIST, 0, true);
		
	    super.onSuccess();
	}
	
	@Override
	public void onError(int error, String message) {
		Logger.warn("Error on /ghcm/gameZone.userZoneList: code=%1$d, msg=%2$s", error, message);
	    
	    if (!TextUtils.isEmpty(message)) {
	    	GongHuiApplication.getInstance().showToast(message);
	    }
	    
	    listener.onResult(Collections.EMPTY_LIST, 0, true);
	}
}
