/*
 * Guild-exclusive gift list for one game. It supplies GiftPackListPage with the list request (type
 * 5, scoped to the current user's guild) and the row adapter. It also opens a detail page on item
 * click and sends the follow request chosen through the empty-state invitation.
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

public class GuildGiftListPage extends GiftPackListPage {
	/**
	 * Package-visible so FollowOptionsCallback can pass it to followGame.
	 */
	int gameId;
	private int categoryId;
	
	public GuildGiftListPage(PageActivity activity, int gameId, int categoryId) {
		super(activity);
		this.gameId = gameId;
		this.categoryId = categoryId;
	}

	@Override
	public JSONObject buildRequest(int page, int pageSize) {
		// If a put fails, the stack trace is printed and the partly built request is still
		// returned.
		JSONObject request = null;
		JSONObject reqData = null;
		try {
			request = new JSONObject();
			reqData = new JSONObject();
			reqData.put("category_id", categoryId);
			reqData.put("type", 5);
			reqData.put("guild_id", GongHuiApplication.getInstance()
                    .getCurrentUser().guildId);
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
		this.emptyClickListener = new FollowClickListener(this);
		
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
				// GuildFollowRequest.onStart then calls goBack.
				AppUtils.openPage(activity, "正在提交请求,请稍候...");
				ActionManager.getInstance().send(new GuildFollowRequest(this, 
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
		
		setListAdapter(new GiftPackListAdapter(this, activity, items));
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		JSONObject giftPack = (JSONObject) parent.getItemAtPosition(position);
		if (giftPack != null) {
			GiftDetailPage2 detailPage = new GiftDetailPage2(activity);
			// Only the guild list sets operation type 1; the personal list leaves it unset.
			detailPage.setOperType(1);
			detailPage.showWithData(JsonUtils.getLong(giftPack, "scene_id"), true);
		}
	}

}
