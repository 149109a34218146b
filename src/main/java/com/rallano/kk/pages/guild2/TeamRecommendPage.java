/*
 * Dialog page that shows a grid of recommended guilds and lets the user follow all of them at
 * once. Construction marks the recommendation as shown in preferences, consumes touches on the
 * root view and attaches RecommendGuildAdapter to the grid. Confirm opens a loading page, joins
 * the guild ids into a comma-separated list and sends it to /guild/joinMultiGuildFans through
 * JoinGuildsRequest, which hides this page on success. Cancel only hides the page, and both
 * buttons also report a statistic.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.main.guild2.GuildListItem;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_team_recommend)
public class TeamRecommendPage extends AnimatedPage implements View.OnClickListener{
	 
	@BindView(id = R.id.gridView)
	private GridView mGridView;
	
	@BindView( id = R.id.btn_cancel, listener = android.view.View.OnClickListener.class)
	private Button mBtnCancel;
	
	@BindView( id = R.id.btn_confirm, listener = android.view.View.OnClickListener.class)
	private Button mBtnFollow;
	
	/**
	 * Shared with RecommendGuildAdapter, which reads it on every getCount and getView call; the
	 * constructor replaces this initial empty list with the one passed in.
	 */
	List guilds = new ArrayList();
	
	public TeamRecommendPage(PageActivity activity, List guildList) {
		super(activity);
		setType(PageType.TYPE_DIALOG);
		bindTouch();
		guilds = guildList;
		setupGrid();
		//优化,在弹出了列表不再弹出
		GongHuiApplication.getInstance().getPreferences()
				.edit()
				.putBoolean("pref_key_need_show_recommend_team_follow_page", false)
				.commit();
	}

	private void bindTouch() {
		View v = getView();
		v.setOnTouchListener(new TouchConsumer(this));
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
	}

	private void setupGrid() {
		mGridView.setAdapter(new RecommendGuildAdapter(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			hide();
			GongHuiApplication.getInstance().getDbHelper()
				.reportQuietly("team_follow_pop_win_skip```");
			break;
		case R.id.btn_confirm:
			submitFollow();
			GongHuiApplication.getInstance().getDbHelper()
			.reportQuietly("team_follow_pop_win_sure```");
			break;
		default:
			break;
		}
	}
	
	private void submitFollow() {
		AppUtils.openPage(activity, "正在请求...", new EmptyCallback(this));
		JSONObject js = new JSONObject();
		JSONObject bodyObj = new JSONObject();
		StringBuffer guildIds = new StringBuffer();
		for (Object o : guilds) {
			GuildListItem item = (GuildListItem) o;
			guildIds.append(item.guildId).append(",");
		}
		// Removes the trailing comma; for example, ids 3 and 8 give "3,8".
		guildIds.deleteCharAt(guildIds.length() - 1);
		
		try {
			bodyObj.put("user_id", GongHuiApplication.getInstance().getCurrentUser()
					.userId);
			bodyObj.put("guild_ids", guildIds.toString());
			js.put("DATA",bodyObj);
			js.put("URL", "/guild/joinMultiGuildFans");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ActionRequest req = new JoinGuildsRequest(this, 6, js);
		ActionManager.getInstance().send(req);
	}

	@Override
	public boolean onBackPressed() {
		hide();
		return true;
	}
}
