/*
 * Handles one page of a zone's user list for a FriendLoader, writing the outcome back into the
 * loader's shared state. A successful non-empty reply stores total_count, appends the page's
 * records not already queued, records the page number and delivers a batch. Every other outcome
 * gives the listener an empty list with true.
 */
package com.rallano.kk.pages.friendfinder.loader;

import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListCallback extends ActionRequest {
	final FriendLoader loader;
	final ResultCallback2 listener;
	final int page;
	
	UserListCallback(FriendLoader loader, int actionId, JSONObject data, int page, ResultCallback2 listener) {
		super(actionId, data);
		
		this.loader = loader;
		this.page = page;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		JSONObject ghResult = result.optJSONObject("result");
		
		if (ghResult != null) {
			int errCode = ghResult.optInt("err_code", -1);
			
			if (errCode == 0) {
				// total_count is stored on any err_code 0 reply, even when the list turns out
				// empty.
				loader.totalCount = result.optInt("total_count");
				
				JSONArray array = result.optJSONArray("list");
				
				if (array != null && array.length() > 0) {
					for (int pos = 0, end = array.length(); pos < end; ++pos) {
						JSONObject record = array.optJSONObject(pos);
						
						if (!loader.cache.contains(record)) {
							loader.cache.add(record);
						}
					}
					
					Logger.debug("FriendLoader >> callback from network fetch");
					
					// page only advances here, so a failed or empty fetch leaves it unchanged and
					// the next loadPage asks for the same page again.
					loader.page = page;
					loader.deliverFromCache(listener);
					return;
				}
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
		Logger.warn("Error on /ghcm/gameZone.userList: code=%1$d, msg=%2$s", error, message);
	    
	    if (!TextUtils.isEmpty(message)) {
	    	GongHuiApplication.getInstance().showToast(message);
	    }
	    
	    listener.onResult(Collections.EMPTY_LIST, 0, true);
	}
}
