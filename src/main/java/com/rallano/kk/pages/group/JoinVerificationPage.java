/*
 * Page where the user writes a verification message to ask to join a guild group. onShow keeps the
 * JSON it receives as inviteData. The send button takes guild_id and group_id from that JSON and
 * builds a "/chat/join" request with the current user's id and the typed text. It then shows a
 * progress page and hands the request to ActionManager. JoinVerificationRequest handles the reply
 * and closes this page on success.
 */
package com.rallano.kk.pages.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加群验证页面
 */
@LayoutId(value = R.layout.group_join_verification)
public class JoinVerificationPage extends AnimatedPage implements TextWatcher, View.OnClickListener {

	/**
	 * Assigned only when onShow gets a JSONObject; a later show with other data keeps the earlier
	 * value.
	 */
	private JSONObject inviteData;
	private EditText contentInput;

	public JoinVerificationPage(PageActivity activity) {
		super(activity);
		initViews();
	}

	private void initViews(){
		
		//返回按钮
		findView(R.id.btn_comm_back).setOnClickListener(this);
		//标题
		TextView title = (TextView) findView(R.id.tv_comm_title);
		title.setText("验证消息");
		//输入框
		contentInput = (EditText) findView(R.id.et_verification_content);
		// setPadding takes raw pixels, so the 16 is not scaled for screen density.
		contentInput.setPadding(16, 16, 0, 0);
		contentInput.addTextChangedListener(this);
		//发送按钮
		TextView sendButton = (TextView) findView(R.id.btn_comm_right);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onShow(Object data) {
		// Any other data type leaves inviteData unchanged.
		if (data != null && data instanceof JSONObject) {
			inviteData = (JSONObject) data;
		}
		super.onShow(data);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the switch, so back, send and any other id all close it.
		InputVolumeUtil.hideKeyboard(activity, contentInput.getWindowToken());
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_comm_right:
			sendVerification(inviteData);
			break;
		default:
			break;
		}
	}

	private void sendVerification(JSONObject data) {
		String msg = contentInput.getText().toString();
		// Whitespace-only text is rejected, but msg keeps its untrimmed form, so leading and
		// trailing spaces are sent as typed.
		if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
			Toast.makeText(activity, "消息内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject dataObj = new JSONObject();
				dataObj.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
				// optInt gives 0 for a missing key, so absent ids are sent as 0 rather than
				// raising an error.
				dataObj.put("guild_id", data.optInt("guild_id"));
				dataObj.put("group_id", data.optInt("group_id"));
				dataObj.put("content", msg);
				JSONObject request = new JSONObject();
				request.put("DATA", dataObj);
				request.put("URL", "/chat/join");
				// JoinVerificationRequest.onStart goes back when the current page is a
				// LoadingDialogPage.
				AppUtils.openPage(activity, "正在提交加入请求,请稍候...");
				// The request keeps this page so it can show toasts and hide the page when the
				// reply comes.
				ActionManager.getInstance().send(new JoinVerificationRequest(this, 6, request));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMessage(Object data) {
		super.onMessage(data);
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
