/*
 * Static entry points for the zone screens. Each request method builds a JSON envelope with the
 * current user's user_id and the method's parameters under "DATA" and the endpoint path under
 * "URL", wraps it in the matching callback with action id 6 and sends it through ActionManager.
 * newLoader creates a paging FriendLoader, and parseZone turns one zone record into a SortKey for
 * ZoneListParser.
 */
package com.rallano.kk.pages.friendfinder.loader;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.friendfinder.model.SortKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职责：<BR>
 * 1)call api <BR>
 */
public class ZoneApi {

	/**
	 * Each loader keeps its own queue and page state, so every new loader starts paging at page 1.
	 */
	public static FriendLoader newLoader(int zoneId, int pageSize) {
		return new FriendLoader(zoneId, pageSize);
	}
	
	/**
	 * 官方战队
	 */
	public static void requestOfficialGroup(int zoneId, final ResultCallback2 listener) {
		JSONObject data = null;
		
		try {
			data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("zone_id", zoneId);
			
			JSONObject actionReq = new JSONObject();
			actionReq.put("DATA", data);
			actionReq.put("URL", "/ghcm/group.officialGroup");
			
			data = actionReq;
		} catch (JSONException e) {
			// If building the envelope fails, nothing is sent and the listener is never called.
			e.printStackTrace();
			return;
		}
		
		ActionRequest action = new OfficialGroupCallback(6, data, listener);
		
		ActionManager.getInstance().send(action);
	}
	
	/**
	 * 分区列表
	 */
	public static void requestZoneList(final ResultCallback2 listener) {
		JSONObject data = null;
		
		try {
			data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("page", 1);
			data.put("page_size", -1);

			JSONObject actionReq = new JSONObject();
			actionReq.put("DATA", data);
			actionReq.put("URL", "/ghcm/gameZone.userZoneList");
			
			data = actionReq;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// ZoneListCallback hands parsing to ZoneListParser, which delivers the sorted zones later.
		ActionRequest action = new ZoneListCallback(6, data, listener);
		
		ActionManager.getInstance().send(action);
	}
	
	static SortKey parseZone(JSONObject record) {
		// Missing ints read as 0 and missing strings as empty, following the org.json optInt and
		// optString defaults; zone_id becomes the order and game_id the index.
		SortKey model = new SortKey();
		
		model.order = record.optInt("zone_id");
		model.label = record.optString("zone_name");
		model.index = record.optInt("game_id");
		model.key = record.optString("game_name");
		
		return model;
	}
	
	/**
	 * 删除分区
	 */
	public static void requestDeleteZone(int zoneId, final ResultCallback2 listener) {
		JSONObject data = null;
		
		try {
			data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("zone_id", zoneId);

			JSONObject actionReq = new JSONObject();
			actionReq.put("DATA", data);
			actionReq.put("URL", "/ghcm/gameZone.deleteUserZone");
			
			data = actionReq;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		ActionRequest action = new DeleteZoneCallback(6, data, listener);
		
		ActionManager.getInstance().send(action);
	}
	
	/**
	 * 添加分区 
	 */
	public static void requestCreateZone(int zoneId, final ResultCallback2 listener) {
		JSONObject data = null;
		
		try {
			data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("zone_id", zoneId);

			JSONObject actionReq = new JSONObject();
			actionReq.put("DATA", data);
			actionReq.put("URL", "/ghcm/gameZone.createUserZone");
			
			data = actionReq;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Unlike the delete request, a successful create passes the full reply to the listener,
		// and a null listener is tolerated.
		ActionRequest action = new CreateZoneCallback(6, data, listener);
		
		ActionManager.getInstance().send(action);
	}
}
