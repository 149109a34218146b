/*
 * Pages through the users of one zone, queueing fetched user records and handing them out pageSize
 * at a time. loadPage fetches the next server page when fewer than pageSize records are queued;
 * UserListCallback then fills the queue, updates page and totalCount and delivers a batch.
 * Otherwise LoaderCacheCallback delivers from the queue after 1000 ms.
 */
package com.rallano.kk.pages.friendfinder.loader;

import android.util.FloatMath;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职责：<BR>
 * 1)加载分区人 <BR>
 */
public class FriendLoader {

	LinkedList cache = null; 
	private int zoneId = 0;
	private int pageSize = 3;
	int page = 0;
	int totalCount = 0;
	
	FriendLoader(int zoneId, int pageSize) {
		this.pageSize = pageSize;
		this.zoneId = zoneId;
		
		cache = new LinkedList();
	}
	
	public void loadPage(final ResultCallback2 listener) {
		if (cache.size() < pageSize) {
			fetchFromNetwork(listener);
		} else {
			TaskRunner.postDelayed(1000L, new LoaderCacheCallback(this, listener));
		}
	}
	
	public int getPage() {
		return page;
	}
	
	final void deliverFromCache(ResultCallback2 listener) {
		List list = new ArrayList(pageSize);
		
		// Removes up to pageSize records from the head of the queue; a short queue gives a
		// shorter, possibly empty, batch.
		while (list.size() < pageSize) {
			JSONObject record = (JSONObject) cache.poll();
			
			if (record == null) {
				break;
			}
			
			list.add(record);
		}
		
		listener.onResult(list, 0, false);
	}
	
	public boolean hasMore() {
		return true;
	}
	
	private void fetchFromNetwork(ResultCallback2 listener) {
		// Requests use page_size 5, so a totalCount of 12 gives lastPage 3: from page 2 the next
		// request is page 3, and from page 3 it wraps to 1. A totalCount of 0 always requests
		// page+1.
		int lastPage = (int) FloatMath.ceil((float)totalCount / 5);
		
		int nextPage = 0;
		
		// 已取完所有页时从第一页重新开始
		if (lastPage <= 0 || lastPage > page) {
			nextPage = page + 1;
		} else {
			nextPage = 1;
		}
		
		JSONObject data = null;
		
		try {
			data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("zone_id", zoneId);
			data.put("page", nextPage);
			data.put("page_size", 5);
			
			JSONObject actionReq = new JSONObject();
			actionReq.put("DATA", data);
			actionReq.put("URL", "/ghcm/gameZone.userList");
			
			data = actionReq;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		ActionRequest action = new UserListCallback(this, 6, data, nextPage, listener);
		
		ActionManager.getInstance().send(action);
	}
}
