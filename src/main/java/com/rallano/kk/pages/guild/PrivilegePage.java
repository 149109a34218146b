/*
 * Lets the current user choose how others may join the guild: everyone, only after verification,
 * or no one. Each time the page is shown, it opens a loading dialog and fetches the guild's
 * current setting through CacheManager. PrivilegeResponseListener then binds the checkbox views,
 * stores join_permission in permitType and ticks the matching box. Tapping a row stores its type,
 * ticks its box, posts /guild/updateGuild and hides the page without waiting. When the reply
 * reports success, UpdatePrivilegeRequest passes the listener the label for the chosen type.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.webapp.ResultCallback;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(id = R.layout.privilege_qualification)
public class PrivilegePage extends AnimatedPage implements View.OnClickListener {

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;

	private CheckBox permitAllBox;
	private CheckBox permitNoneBox;
	private CheckBox needVerifyBox;
	
	/**
	 * Join permission code: 1 everyone may join, 2 needs verification, 3 no one may join. Any
	 * other value, including the initial 0, leaves every box unchecked.
	 */
	int permitType = 0;
	ResultCallback listener;
	
	public PrivilegePage setListener(ResultCallback listener) {
		this.listener = listener;
		return this;
	}
	
	public PrivilegePage(PageActivity activity) {
		super(activity);
		mCommTitle.setText(R.string.privilege_verification_guild);
		mCommRight.setVisibility(View.GONE);
	}
	
	/**
	 * Runs from the fetch response, not the constructor, so the checkbox fields stay null until a
	 * fetch succeeds. Row click listeners are attached here too, so row taps, and the
	 * refreshCheckBoxes calls they make, only happen after this has run.
	 */
	final void bindViews() {
		findView(R.id.layout_privilege_permit_all).setOnClickListener(this);
		findView(R.id.layout_privilege_permit_none).setOnClickListener(this);
		findView(R.id.layout_privilege_need_verification).setOnClickListener(this);
		
		this.permitAllBox = (CheckBox) findView(R.id.iv_checkbox_privilege_permit_all);
		this.permitNoneBox = (CheckBox) findView(R.id.iv_checkbox_privilege_permit_none);
		this.needVerifyBox = (CheckBox) findView(R.id.iv_checkbox_privilege_need_verification);
		
	}

	/**
	 * Clears all three boxes first so at most one stays checked. For example, permitType 2 leaves
	 * only the verification box ticked.
	 */
	final void refreshCheckBoxes() {
		permitAllBox.setChecked(false);
		permitNoneBox.setChecked(false);
		needVerifyBox.setChecked(false);
		switch (permitType) {
		case 1 :
			permitAllBox.setChecked(true);
			break;
		case 2 :
			needVerifyBox.setChecked(true);
			break;
		case 3 :
			permitNoneBox.setChecked(true);
			break;
		}
	}
	
	private void setPermitType(int permitType) {
		this.permitType = permitType;
	}
	
	/**
	 * A row tap saves and shows the choice, sends it to the server, then hides the page at once.
	 * The outcome reaches the caller only through UpdatePrivilegeRequest and the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_comm_back : {
				AppUtils.closeDialog(activity);
				hideAnimated(true);
				break;
			}
			case R.id.layout_privilege_permit_none : {
				setPermitType(3);
				refreshCheckBoxes();
				updatePermission(3);
				hideAnimated(true);
				break;
			}
			case R.id.layout_privilege_permit_all : {
				setPermitType(1);
				refreshCheckBoxes();
				updatePermission(1);
				hideAnimated(true);
				break;
			}
			case R.id.layout_privilege_need_verification : {
				setPermitType(2);
				refreshCheckBoxes();
				updatePermission(2);
				hideAnimated(true);
				break;
			}
		}
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// Refetches on every showing, so the boxes reflect the server's value rather than the last
		// local choice.
		requestPermission(true);
	}

	/**
	 * The loading dialog's callback hides this page. The response listener closes the dialog
	 * before it acts on the result. The retry path also passes true for firstTry.
	 */
	void requestPermission(boolean firstTry) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		int userId = user.userId;
		int guildId = user.guildId;
		AppUtils.openDialog(activity, null, new PrivilegeReloadListener(this));
		CacheManager.getInstance().fetchGuildBar(userId, guildId,
				new PrivilegeResponseListener(this), firstTry);
	}

	/**
	 * The dialog appears only while this page is on top, so a late failure does not open a dialog
	 * over another page.
	 */
	final void showRetryDialog() {
		if (activity.getPageManager().getTopPage() == this) {
			PrivilegeRetryListener retryListener = new PrivilegeRetryListener (
					this);
			AppUtils.openDialogWithListener(activity, null, retryListener);
		}
	}

	final void showErrorDialog() {
		if (activity.getPageManager().getTopPage() == this) {
			PrivilegeCloseListener closeListener = new PrivilegeCloseListener(
					this);
			AppUtils.openConfirmDialog(activity, null, closeListener);
		}
	}
	
	/**
	 * Builds {DATA:{user_id, join_permission, guild_id}, URL:"/guild/updateGuild"} and sends it on
	 * channel type 6. If a JSONException is thrown, it is only printed and nothing is sent.
	 */
	private void updatePermission(final int permitType) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		int userId = user.userId;
		int guildId = user.guildId;
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", userId);
			data.put("join_permission", permitType);
			data.put("guild_id", guildId);
			JSONObject packet = new JSONObject();
			packet.put("DATA", data);
			packet.put("URL", "/guild/updateGuild");
			ActionManager.getInstance().send(new UpdatePrivilegeRequest(this, 6, packet, permitType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps 1 to the permit-all label and 3 to the permit-none label. Any other value, including 2,
	 * gets the verification label.
	 */
	String getPermitLabel(int type) {
			return type == 1 ? activity.getString(R.string.privilege_permit_all)
					: (type == 3 ? activity.getString(R.string.privilege_permit_none) : activity.getString(R.string.privilege_need_verification));
	}
}
