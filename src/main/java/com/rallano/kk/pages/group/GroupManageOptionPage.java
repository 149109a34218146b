/*
 * Dialog-type page that offers group management actions and reports the chosen one as a bit code.
 * A mask set through setManageOptions decides which option rows are visible, and that mask is
 * re-applied on every show. Each button maps to one bit, which is stored as "manage_choice" in a
 * JSON object passed to setData just before the page hides. Cancel and unknown ids report 0. The
 * root view consumes all touches, so they do not reach what lies beneath.
 */
package com.rallano.kk.pages.group;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.LayoutId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群管理权限分配选项
 * 
 * 
 */
@LayoutId(value = R.layout.group_management_option)
public class GroupManageOptionPage extends AnimatedPage implements View.OnClickListener {

	/**
	 * 0x0F sets bits 1, 2, 4 and 8, so all four toggled rows start visible.
	 */
	private int selectedOptions = 0x0000000F;

	public GroupManageOptionPage(PageActivity activity) {
		super(activity);
		this.setType(PageType.TYPE_DIALOG);
		setupTouchBlocker();
		findView(R.id.btn_remove_group_member).setOnClickListener(this);
		findView(R.id.btn_set_group_admin).setOnClickListener(this);
		findView(R.id.btn_set_not_allowed_to_speak).setOnClickListener(this);
		findView(R.id.btn_set_group_title).setOnClickListener(this);
		findView(R.id.btn_cancel).setOnClickListener(this);
		findView(R.id.btn_set_group_card).setOnClickListener(this);
	}

	@Override
	public void onShow(Object data) {
		updateLayoutVisibility();
	}

	public void setManageOptions(int options) {
		this.selectedOptions = options;
		updateLayoutVisibility();
	}

	/**
	 * Only bits 1, 2, 4 and 8 are tested; the group-card row (bit 16) is never hidden here.
	 * Example: options 5 (binary 101) shows the remove-member and mute rows and hides the admin
	 * and title rows.
	 */
	private void updateLayoutVisibility() {
		if ((selectedOptions & 1) == 0) {
			findView(R.id.layout_remove_group_member).setVisibility(View.GONE);
		}else{
			findView(R.id.layout_remove_group_member).setVisibility(View.VISIBLE);
		}
		if ((selectedOptions & 2) == 0) {
			findView(R.id.layout_set_group_admin).setVisibility(View.GONE);
		}else{
			findView(R.id.layout_set_group_admin).setVisibility(View.VISIBLE);
		}
		if ((selectedOptions & 4) == 0) {
			findView(R.id.layout_set_not_allowed_to_speak).setVisibility(View.GONE);
		}else{
			findView(R.id.layout_set_not_allowed_to_speak).setVisibility(View.VISIBLE);
		}
		if ((selectedOptions & 8) == 0) {
			findView(R.id.layout_set_group_title).setVisibility(View.GONE);
		}else{
			findView(R.id.layout_set_group_title).setVisibility(View.VISIBLE);
		}
	}

	private void setupTouchBlocker() {
		View rootView = getRootView();
		rootView.setOnTouchListener(new NoopTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		//1:移除队员
		//2:设置管理员
		//4:禁言
		//8:设置头衔
		//16:设置群名片
		int manageChoice = 0;
		JSONObject jObj = new JSONObject();
		// Cancel falls to default and leaves manageChoice at 0, so a cancel still delivers
		// {"manage_choice":0}.
		switch (v.getId()) {
		case R.id.btn_remove_group_member:
			manageChoice = 0x0001;
			break;
		case R.id.btn_set_group_admin:
			manageChoice = 0x0002;
			break;
		case R.id.btn_set_not_allowed_to_speak:
			manageChoice = 0x0004;
			break;
		case R.id.btn_set_group_title:
			manageChoice = 0x0008;
			break;
		case R.id.btn_set_group_card:
			manageChoice = 0x0010;
			break;
		default:
			break;
		}
		try {
			jObj.putOpt("manage_choice", manageChoice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The choice is stored before hide runs, so it is already set when the page is dismissed.
		setData(jObj);
		hide();
	}

	@Override
	public boolean onBackPressed() {
		hide();
		return true;
	}

}
