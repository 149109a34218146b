/*
 * Shows the games the current user follows, as a paged list whose rows are raw JSON objects. The
 * base page asks buildRequest for each page's request and fills the shared item list, which
 * AttentionListAdapter renders. Tapping a row opens the game's detail page. Tapping a row's
 * setting button leads through the option page back to updateFollowSetting, which sends the chosen
 * flags with FollowSettingCallback handling the reply. A refresh event registered in onShow
 * restarts the list load.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.PagedListPage;
import com.rallano.kk.pages.follow.GameDetailPage;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAttentionPage extends PagedListPage implements
		EventListener {

	public PersonalAttentionPage(PageActivity activity) {
		super(activity);
		initTitleBar();
		initItems();
	}

	private void initTitleBar() {
		this.setBackVisible(true);
		this.setRightVisible(false);
		this.setTitle("我的关注");
	}

	private void initItems() {
		// Any adapter already installed by the base page is invalidated before the attention
		// adapter replaces it. The new adapter is built on the base page's getItems() list, so
		// both work on the same rows.
		BaseAdapter adapter = (BaseAdapter) getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		AttentionListAdapter attentionAdapter = new AttentionListAdapter(this, activity, getItems());
		setAdapter(attentionAdapter);
	}
	
	@Override
	public void onShow(Object arg) {
		//监听刷新事件
		EventBus.getInstance().register(EventType.MESSAGE_REFRESH_PERSONAL_ATTENTION, this);
		super.onShow(arg);
	}

	@Override
	public JSONObject buildRequest(int pageIndex, int pageSize) {
		// Wraps the paging fields in a DATA object beside the URL. Example: pageIndex 2 and
		// pageSize 20 give
		// {"DATA":{"user_id":…,"page":2,"page_size":20},"URL":"/game/followList"}. A current user
		// is required. If a put throws JSONException, the partly built object is still returned.
		JSONObject Data = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			final UserInfo user = GongHuiApplication.getInstance()
					.getCurrentUser();
			Data.put("user_id", user.userId);
			Data.put("page", pageIndex);
			Data.put("page_size", pageSize);
			json.put("DATA", Data);
			json.put("URL", "/game/followList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	protected void onBackClick(View view) {
		super.onBackClick(view);
		this.hideAnimated(true);
	}

	@Override
	public void onListItemClick(OverScrollListView l, View view, int position,
			long id) {
		// Rows can be null, for example for header positions, and nothing opens then. The game id
		// is read here with optInt.
		JSONObject data = (JSONObject) l.getItemAtPosition(position);
		if (data != null) {
			new GameDetailPage(activity)
				.showWithData(data.optInt("game_id"), true);
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`8``");
		}
	}

	/**
	 * 更新游戏关注设置
	 */
	final void updateFollowSetting(JSONObject item, boolean recKaMsg, boolean recOpenTestMsg,
			boolean recOpenDownloadMsg, boolean recClassicTopicMsg) {
		// Each flag is sent as 1 or 0. Example: true, true, false, true gives rec_ka_msg 1,
		// rec_open_test_msg 1, rec_open_download_msg 0 and rec_classic_topic_msg 1. The request
		// goes out with action id 6, and FollowSettingCallback reports only failures. If building
		// the JSON throws, the exception is printed and nothing is sent.
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("game_id", JsonUtils.getLong(item, "game_id"));
			data.put("rec_ka_msg", recKaMsg ? 1 : 0);
			data.put("rec_open_test_msg", recOpenTestMsg ? 1 : 0);
			data.put("rec_open_download_msg", recOpenDownloadMsg ? 1 : 0);
			data.put("rec_classic_topic_msg", recClassicTopicMsg ? 1 : 0);
			
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			json.put("URL", "/game/updateFollowSetting");
			
			ActionRequest request = new FollowSettingCallback(this, 6, json);
			ActionManager.getInstance().send(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//接收消息
	@Override
	public void onEvent(Event message) {
		// Only the attention refresh event is acted on. Any other event type falls through the
		// switch unhandled.
		switch (message.type) {
		case MESSAGE_REFRESH_PERSONAL_ATTENTION:
			// A refresh event reloads the list through the base class's startRefresh.
			startRefresh(null);
			break;
		}
	}

}
