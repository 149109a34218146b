/*
 * Settings page where the user picks between two group-unread sound options. Both options map onto
 * one user flag (isFlagThirtyTwoOn): on checks the "play once" box, off checks the "always play"
 * box. Tapping a row flips the flag only if that row is not already checked, so the two boxes act
 * like a radio pair. The user info is saved in onStop only when the flag ends up different from
 * its value when the page was built.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

@LayoutId(layout = R.layout.page_personal_grp_unread_msg_setting)
public class PersonalGroupUnreadSettingPage extends AnimatedPage 
implements  View.OnClickListener {
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	private CheckBox playOnceBox;
	private CheckBox alwaysPlayBox;
	private UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
	/**
	 * This initializer runs after userInfo's because it is declared later. It captures the flag
	 * before any taps, for comparison in saveIfChanged.
	 */
	private boolean initialPlayOnce = userInfo.isFlagThirtyTwoOn();
	public PersonalGroupUnreadSettingPage(PageActivity context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		mCommTitle.setText("群消息提醒");
		findView(R.id.btn_comm_right).setVisibility(View.GONE);
		findView(R.id.layout_play_sound_once_for_grp_unread_msg).setOnClickListener(this);
		findView(R.id.layout_always_play_sound_for_grp_unread_msg).setOnClickListener(this);
		playOnceBox = (CheckBox) findView(R.id.cb_play_sound_once_for_grp_unread_msg);
		alwaysPlayBox = (CheckBox) findView(R.id.cb_always_play_sound_for_grp_unread_msg);
		refreshCheckBoxes();
	}

	private void refreshCheckBoxes() {
		playOnceBox.setChecked(userInfo.isFlagThirtyTwoOn());
		// The two boxes are always set to opposite states from the same flag.
		alwaysPlayBox.setChecked(!userInfo.isFlagThirtyTwoOn());
	}
	
	private void saveIfChanged() {
		// Toggling twice returns the flag to its starting value, so nothing is saved.
		if (initialPlayOnce != userInfo.isFlagThirtyTwoOn()) {
			AppUtils.saveUserInfo(activity, userInfo, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.layout_play_sound_once_for_grp_unread_msg:
			// Tapping the row that is already checked does nothing; only the unchecked row flips
			// the flag.
			if (!playOnceBox.isChecked()) {
				userInfo.toggleFlagThirtyTwo();
				refreshCheckBoxes();
			}
			break;
		case R.id.layout_always_play_sound_for_grp_unread_msg:
			if (!alwaysPlayBox.isChecked()) {
				userInfo.toggleFlagThirtyTwo();
				refreshCheckBoxes();
			}
			break;
		}
	}
	
	@Override
	public void onStop() {
		saveIfChanged();
	}

}
