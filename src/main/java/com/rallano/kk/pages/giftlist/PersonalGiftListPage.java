/*
 * Personal gift list for one game. It supplies GiftPackListPage with the list request (type 1,
 * with guild_id fixed at 0) and the row adapter. It also opens a detail page on item click and
 * sends the follow request chosen through the empty-state invitation.
 */
package com.rallano.kk.pages.giftlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalGiftListPage extends GiftPackListPage {
	/**
	 * Package-visible so PersonalFollowOptionsCallback can pass it to followGame.
	 */
	int gameId;
	private int categoryId;
	
	public PersonalGiftListPage(PageActivity activity, int gameId, 
			int categoryId) {
		super(activity);
		this.gameId = gameId;
		this.categoryId = categoryId;
	}

	@Override
	public JSONObject buildRequest(int page, int pageSize) {
		JSONObject request = null;
		JSONObject reqData = null;
		// If a put fails, the stack trace is printed and the partly built request is still
		// returned.
		try {
			request = new JSONObject();
			reqData = new JSONObject();
			reqData.put("category_id", categoryId);
			reqData.put("type", 1);
			reqData.put("guild_id", 0);
			reqData.put("game_id", gameId);
			reqData.put("page", page);
			reqData.put("page_size", pageSize);
			reqData.put("user_id", GongHuiApplication.
					getInstance().getCurrentUser().userId);
			request.put("DATA", reqData);
			request.put("URL", "/ka/gameKaList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Set on every build, so it is in place before any reply that may show the empty-state
		// link.
		this.emptyClickListener = new PersonalFollowClickListener(this);
		
		return request;
	}

	final void followGame(long gameId, boolean recKaMsg, boolean recOpenTestMsg,
			boolean recOpenDownloadMsg) {
		try {
			// A game id of 0 sends nothing.
			if (gameId != 0) {
				JSONObject reqData = new JSONObject();
				reqData.put("user_id", GongHuiApplication.
						getInstance().getCurrentUser().userId);
				reqData.put("game_id", gameId);
				// Each flag is sent as 1 or 0.
				reqData.put("rec_ka_msg", recKaMsg ? 1 : 0);
				reqData.put("rec_open_test_msg", recOpenTestMsg ? 1 : 0);
				reqData.put("rec_open_download_msg", recOpenDownloadMsg ? 1 : 0);
				JSONObject request = new JSONObject();
				request.put("DATA", reqData);
				request.put("URL", "/game/follow");
				// The page with the fixed message is opened before sending;
				// PersonalGiftFollowRequest.onStart then calls goBack.
				AppUtils.openPage(activity, "正在提交请求,请稍候...");
				ActionManager.getInstance().send(new PersonalGiftFollowRequest(this, 
						6, request));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setupAdapter() {
		// Runs from the base constructor, where there is no adapter yet; on a later call the old
		// adapter is invalidated before it is replaced.
		BaseAdapter adapter = (BaseAdapter) getListAdapter();
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		
		setListAdapter(new PersonalGiftListAdapter(this, activity, items));
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		openGiftDetail(parent, position);
	}

	private void openGiftDetail(AdapterView parent, int position) {
		JSONObject giftPack = (JSONObject) parent.getItemAtPosition(position);
		// Unlike the guild list, no operation type is set before the detail page is shown with the
		// item's scene_id.
		if (giftPack != null) {
			GiftDetailPage2 detailPage = new GiftDetailPage2(activity);
			detailPage.showWithData(JsonUtils.getLong(giftPack, "scene_id"), true);
		}
	}

}
