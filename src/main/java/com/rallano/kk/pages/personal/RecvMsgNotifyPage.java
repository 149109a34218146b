/*
 * Lets the user edit the new-message notification settings held in the current UserInfo: receiving
 * at all, sound, vibration and detail display, plus rows that open the group sound, bother and
 * ringtone pages. Checkbox changes flip flags on userSettings in memory and show or hide the rows
 * that depend on them. Nothing is stored until onHide calls saveChanges, which saves the user and
 * posts an event if the receive switch differs from its value when the page was built. onMessage
 * refreshes the summary texts and takes a String as the new ringtone name.
 */
package com.rallano.kk.pages.personal;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

@LayoutId(value = R.layout.page_person_recvmsg_notification)
public class RecvMsgNotifyPage extends AnimatedPage
implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	/**
	 * These mirror isNotifyOn, isFlagFourOn, isFlagTwoOn and isShowDetail, in that order.
	 */
	private CheckBox receiveCheck;
	private CheckBox vibrateCheck;
	private CheckBox soundCheck;
	private CheckBox showDetailCheck;

	private TextView ringtoneText;
	private TextView groupSoundText;
	private TextView botherText;
	private UserInfo userSettings = GongHuiApplication.getInstance().getCurrentUser();

	/**
	 * Baseline for saveChanges, read from the same user object when the page is built.
	 */
	private boolean initialReceive = userSettings.isNotifyOn();

	public RecvMsgNotifyPage(PageActivity activity) {
		super(activity);

		setupViews();
	}

	private void setupViews() {
		mCommTitle.setText("新消息提醒");
		findView(R.id.btn_comm_right).setVisibility(View.GONE);

		// Each row layout forwards taps to onClick, which toggles the matching checkbox as if it
		// were pressed.
		findView(R.id.layout_personal_recvmsg_enable).setOnClickListener(this);
		findView(R.id.layout_checkbox_person_recvmsg_notify_show_detail)
		.setOnClickListener(this);

		findView(R.id.layout_person_recvmsg_sound_enable).setOnClickListener(this);
		findView(R.id.layout_checkbox_person_recvmsg_sound).setOnClickListener(this);

		findView(R.id.layout_person_recvgrpmsg_sound_enable).setOnClickListener(this);

		findView(R.id.layout_person_recvmsg_viberator_enable).setOnClickListener(this);
		findView(R.id.layout_checkbox_person_recvmsg_viberator).setOnClickListener(
				this);

		findView(R.id.layout_personal_bother_set_enable).setOnClickListener(this);
		findView(R.id.layout_personal_ringtone_set).setOnClickListener(this);

		// check box
		showDetailCheck = (CheckBox) findView(R.id.iv_checkbox_person_recvmsg_notify_show_detail);
		showDetailCheck.setOnCheckedChangeListener(this);

		receiveCheck = (CheckBox) findView(R.id.iv_checkbox_personal_recvmsg);
		receiveCheck.setOnCheckedChangeListener(this);

		soundCheck = (CheckBox) findView(R.id.iv_checkbox_person_recvmsg_sound);
		soundCheck.setOnCheckedChangeListener(this);

		vibrateCheck = (CheckBox) findView(R.id.iv_checkbox_person_recvmsg_viberator);
		vibrateCheck.setOnCheckedChangeListener(this);

		groupSoundText = (TextView) findView(R.id.tv_recvgrpmsg_setting);
		botherText = (TextView) findView(R.id.tv_bother_setting);
		ringtoneText = (TextView) findView(R.id.tv_ringtone_setting);

		updateSummaryTexts();

		// config values
		showDetailCheck.setChecked(userSettings.isShowDetail());
		// Seeding happens after the listeners are attached, but onCheckedChanged ignores these
		// calls because the boxes are not pressed, so no flag is flipped.
		receiveCheck.setChecked(userSettings.isNotifyOn());
		soundCheck.setChecked(userSettings.isFlagTwoOn());
		vibrateCheck.setChecked(userSettings.isFlagFourOn());

		updateSoundVisibility();
		updateGroupSoundVisibility();

		SharedPreferences sharedPreferences = GongHuiApplication.getInstance().getPreferences();
		// RingtonePickerPage writes this same key on save; the literal default shows until a
		// ringtone has been saved.
		ringtoneText.setText(sharedPreferences.getString("ringtone_name", "跟随系统"));
	}

	/**
	 * Group sound text follows isFlagThirtyTwoOn; for the bother row isFlagSixteenOn wins over
	 * isFlagEightOn, e.g. both on gives the all-day text, only eight gives daytime only, and
	 * neither gives no notification.
	 */
	private void updateSummaryTexts() {
		int res = userSettings.isFlagThirtyTwoOn() ? R.string.recvgrp_msg_setting_notif_play_sound_once
				: R.string.recvgrp_msg_setting_notif_always_play_sound;
		groupSoundText.setText(res);

		if (userSettings.isFlagSixteenOn()) {
			res = R.string.bother_setting_notif_all_day;
		} else if (userSettings.isFlagEightOn()) {
			res = R.string.bother_setting_notif_for_daytime_only;
		} else {
			res = R.string.bother_setting_no_notif;
		}

		botherText.setText(res);
	}

	@Override
	public void onMessage(Object data) {
		updateSummaryTexts();

		if (data instanceof String) {
			ringtoneText.setText(data.toString());
		}
	}

	/**
	 * e.g. receive toggled twice posts no event because the value matches initialReceive again;
	 * the user is saved on every call either way.
	 */
	private void saveChanges() {
		if (userSettings.isNotifyOn() != initialReceive) {
			EventBus.getInstance().post(EventType.CHANGE_RECEIVE_NOTIFICATION_SETTING,
					userSettings.isNotifyOn());
		}

		AppUtils.saveUserInfo(activity, userSettings, true);
	}

	/**
	 * Sound and vibration rows are shown only while notifications are received.
	 */
	private void updateSoundVisibility() {
		int visibility = userSettings.isNotifyOn() ? View.VISIBLE : View.GONE;

		findView(R.id.layout_person_recvmsg_sound_enable).setVisibility(visibility);
		findView(R.id.layout_person_recvmsg_viberator_enable)
		.setVisibility(visibility);
	}

	/**
	 * Group sound, ringtone and their divider need both sound (isFlagTwoOn) and receiving; e.g.
	 * receiving on with sound off hides all three.
	 */
	private void updateGroupSoundVisibility() {
		int visibility = (userSettings.isFlagTwoOn() && userSettings.isNotifyOn()) ? View.VISIBLE
				: View.GONE;

		findView(R.id.layout_person_recvgrpmsg_sound_enable).setVisibility(visibility);
		findView(R.id.layout_personal_ringtone_set).setVisibility(visibility);
		findView(R.id.layout_person_recvmsg_item_divider_1).setVisibility(visibility);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
			// receive
		case R.id.layout_personal_recvmsg_enable:
			// setPressed(true) lets this change pass the isPressed check in onCheckedChanged, so a
			// row tap counts as a user change.
			receiveCheck.setPressed(true);
			receiveCheck.setChecked(!receiveCheck.isChecked());
			break;
		case R.id.layout_checkbox_person_recvmsg_notify_show_detail:
			showDetailCheck.setPressed(true);
			showDetailCheck.setChecked(!showDetailCheck.isChecked());
			break;
			// sound
		case R.id.layout_checkbox_person_recvmsg_sound:
			soundCheck.setPressed(true);
			soundCheck.setChecked(!soundCheck.isChecked());
			break;
			// group
		case R.id.layout_person_recvgrpmsg_sound_enable:
			new PersonalGroupUnreadSettingPage(activity).showWithData(null, true);
			break;
		// Passes the saved position (default 0, the system-default entry RingtonePickerPage puts
		// first) and URL (default notification URI as text) for the picker's onShow to preselect.
		case R.id.layout_personal_ringtone_set:
		{
			SharedPreferences sharedPreferences = GongHuiApplication.getInstance().getPreferences();
			Bundle bundle = new Bundle();
			bundle.putInt("ringtone_position", sharedPreferences.getInt("ringtone_position", 0));
			bundle.putString("ringtone_url", sharedPreferences.getString("ringtone_url", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) + ""));
			new RingtonePickerPage(activity).showWithData(bundle, true);
		}
		break;
		// viberator
		case R.id.layout_checkbox_person_recvmsg_viberator:
			vibrateCheck.setPressed(true);
			vibrateCheck.setChecked(!vibrateCheck.isChecked());
			break;

			// not bother setting
		case R.id.layout_personal_bother_set_enable:
			new BotherSettingPage(activity).showWithData(null, true);
			break;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// only changes made through a user press are applied
		if (buttonView.isPressed()) {
			switch (buttonView.getId()) {
			case R.id.iv_checkbox_personal_recvmsg:
				// Toggling rather than copying isChecked keeps flag and box in step only because
				// the boxes were seeded from these same flags; receive affects both visibility
				// groups.
				userSettings.toggleNotify();
				updateSoundVisibility();
				updateGroupSoundVisibility();
				break;
			case R.id.iv_checkbox_person_recvmsg_sound:
				// Sound affects only the group rows.
				userSettings.toggleFlagTwo();
				updateGroupSoundVisibility();
				break;
			case R.id.iv_checkbox_person_recvmsg_viberator:
				userSettings.toggleFlagFour();
				break;
			case R.id.iv_checkbox_person_recvmsg_notify_show_detail:
				userSettings.toggleShowDetail();
				break;
			}
		}
	}

	/**
	 * Every hide saves the edits, including leaving through the back button.
	 */
	public void onHide() {
		saveChanges();
	}
}
