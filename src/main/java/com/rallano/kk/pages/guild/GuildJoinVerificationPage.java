/*
 * Lets the user write a verification message and send a join-guild request through
 * GuildActions.joinGuild. The request type arrives through setData as an Integer and is kept until
 * the send button is clicked. SendVerificationCallback then shows the outcome and closes the page
 * on success. The TextWatcher methods are empty.
 */
package com.rallano.kk.pages.guild;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.remote.GuildActions;
import com.rallano.kk.utils.InputVolumeUtil;

@LayoutId(value = R.layout.guild_join_verification)
public class GuildJoinVerificationPage extends AnimatedPage implements
		TextWatcher, View.OnClickListener {

	/**
	 * Stays 0 until setData receives an Integer; it is passed unchanged to joinGuild as the
	 * argument after the activity.
	 */
	private int requestType;
	private EditText messageInput;

	public GuildJoinVerificationPage(PageActivity pActivity) {
		super(pActivity); 
		initViews();
	}
	
	private void initViews() {
		findView(R.id.btn_comm_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findView(R.id.tv_comm_title);
 		tvTitle.setText("验证消息");
		messageInput = (EditText) findView(R.id.et_verification_content);
		// These padding values are raw pixels, not dp.
		messageInput.setPadding(16, 16, 0, 0);
		messageInput.addTextChangedListener(this);
		TextView verifyText = (TextView) findView(R.id.btn_comm_right);
		verifyText.setText("发送");
		verifyText.setOnClickListener(this);
	}
	
	@Override
	public void setData(Object data) {
		// Null or non-Integer data leaves requestType as it was; the data still reaches
		// super.setData.
		if (data != null && data instanceof Integer) {
			requestType = (Integer)data;
		}
		super.setData(data);
	}
	
	@Override
	public void onClick(View v) {
		// Runs on every click before dispatching, so the keyboard also closes when the user goes
		// back.
		InputVolumeUtil.hideKeyboard(activity, messageInput.getWindowToken());
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_comm_right:
			sendVerification(requestType);
			break;
		}
	}

	private void sendVerification(int requestType) {
		String msg = messageInput.getText().toString();
		// A message of only spaces counts as empty after trimming, but the untrimmed text is what
		// gets sent; for example, " hi " is sent with its spaces.
		if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
			Toast.makeText(activity, "消息内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
			// The null, true and false arguments are forwarded as they stand; the callback holds
			// this page so it can close it.
			GuildActions.joinGuild(activity, requestType,
					userInfo.userId, null, msg, true, false,
					new SendVerificationCallback(this));
		}
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
