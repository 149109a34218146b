/*
 * Settings page that controls who may post topics in the current user's guild, stored as
 * permission 1, 2 or 3. Showing the page opens a dialog and asks CacheManager for the guild bar
 * data. PermissionResponseListener then binds the views, copies bar_topic_permission into
 * permission and ticks the matching box. Tapping a row stores the value, sends it to
 * /guild/updateGuild through UpdatePermissionRequest and closes the page; a successful reply
 * passes permissionLabel of that value to the callback.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.webapp.ResultCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(value = R.layout.page_team_post_topic_setting)
public class TeamPostTopicSettingPage extends TitleBarPage implements View.OnClickListener{
	
	private CheckBox followBox;
	private CheckBox memberBox;
	private CheckBox noneBox;
	/**
	 * Value 1 ticks the follow box, 2 the member box and 3 the none box. Any other value,
	 * including the initial 0, leaves every box unticked.
	 */
	int permission = 0;
	
	/**
	 * Optional receiver of the chosen permission's label after a successful save; it may stay
	 * null.
	 */
	ResultCallback callback;
	
	public TeamPostTopicSettingPage(PageActivity activity) {
		super(activity);
		setTitle(activity.getString(R.string.privilege_team_post_topic));
	}
	
	public TeamPostTopicSettingPage setCallback(ResultCallback cb) {
		callback = cb;
		return this;
	}
	
	/**
	 * Must run before refreshChecks, which dereferences the three checkbox fields assigned here.
	 */
	final void bindViews() {
		findView(R.id.layout_privilege_follow_team).setOnClickListener(this);
		findView(R.id.layout_privilege_team_member).setOnClickListener(this);
		findView(R.id.layout_privilege_permit_none).setOnClickListener(this);
		
		followBox = (CheckBox) findView(R.id.cb_team_follow);
		memberBox = (CheckBox) findView(R.id.cb_team_member);
		noneBox = (CheckBox) findView(R.id.cb_privilege_permit_none);
	}
	
	final void refreshChecks() {
		// All boxes are cleared first, so at most one stays ticked after the switch.
		followBox.setChecked(false);
		memberBox.setChecked(false);
		noneBox.setChecked(false);
		
		switch (permission) {
		case 1:
			followBox.setChecked(true);
			break;
		case 2:
			memberBox.setChecked(true);
			break;
		case 3:
			noneBox.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void setPermission(int value) {
		permission = value;
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.layout_privilege_follow_team:
			 setPermission(1);
			 refreshChecks();
			 savePermission(1);
			 // The page closes right after sending, and UpdatePermissionRequest handles the reply
			 // later.
			 hideAnimated(true);
			 break;
		case R.id.layout_privilege_team_member:
			setPermission(2);
			refreshChecks();
			savePermission(2);
			hideAnimated(true);
			break;
		case R.id.layout_privilege_permit_none:
			setPermission(3);
			refreshChecks();
			savePermission(3);
			hideAnimated(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		
		fetchPermission(true);
	}
	
	void fetchPermission(boolean force) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		int userId = user.userId;
		int guildId = user.guildId;
		
		AppUtils.openDialog(activity, null, new ReloadCallback(TeamPostTopicSettingPage.this));
		CacheManager.getInstance().fetchGuildBar(userId, guildId,
				new PermissionResponseListener(TeamPostTopicSettingPage.this), force);
	}

	final void refreshIfActive() {
		// The dialog opens only while this page is on top of the page stack, so a reply that
		// arrives after the page has closed shows nothing.
		if (activity.getPageManager().getTopPage() == this) {
			AppUtils.openDialogWithListener(activity, null,
					new PostTopicCallback(TeamPostTopicSettingPage.this));
		}
	}

	final void showRetryIfActive() {
		if (activity.getPageManager().getTopPage() == this) {
			AppUtils.openConfirmDialog(activity, null,
					new PostTopicRetryCallback(TeamPostTopicSettingPage.this));
		}
	}
	
	private void savePermission(int value) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		int userId = user.userId;
		int guildId = user.guildId;
		try {
			JSONObject bodyObj = new JSONObject();
			bodyObj.put("user_id", userId);
			bodyObj.put("bar_topic_permission", value);
			bodyObj.put("guild_id", guildId);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("DATA", bodyObj);
			reqObj.put("URL", "/guild/updateGuild");
			ActionRequest req = new UpdatePermissionRequest(
					TeamPostTopicSettingPage.this, 6, reqObj, value);
			ActionManager.getInstance().send(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final String permissionLabel(int value) {
		// Value 2 and any unknown value both map to the team-member label; for example, 1 maps to
		// the followed label and 3 to the none label.
		if (value == 1) {
			return activity.getString(R.string.privilege_permit_followed);
		} else if (value == 3) {
			return activity.getString(R.string.privilege_permit_none);
		} else {
			return activity.getString(R.string.privilege_team_member);
		}
	}
}
