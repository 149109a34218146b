/*
 * Page where the user enters a phone number for login, password clearing or registration, chosen
 * by the LoginMode passed in. The next button or the IME next action normalizes and validates the
 * number, then shows a loading page and sends a phone check. The check's result goes to
 * ExistingPhoneListener in the login modes or to UnregisteredPhoneListener in register mode. Those
 * listeners call back into startVerification, which opens VerifyCodePage with the current
 * registerType, so changing registerType before that call changes the code page's mode.
 */
package com.rallano.kk.pages.login;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.page.annotation.PageView;
import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号码界面
 * 
 * 
 */
@PageLayout(layout = R.layout.page_enter_phone_no)
public class PhoneNoPage extends AnimatedPage implements
		OnClickListener, OnEditorActionListener {

	@PageView(id = R.id.btn_comm_back, listener = OnClickListener.class)
	private TextView mCommBack;
	@PageView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	private EditText phoneEdit;
	/**
	 * Package-visible because RegisterSwitchListener rewrites it to FOR_REGISTER before calling
	 * startVerification.
	 */
	LoginMode registerType;

	public PhoneNoPage(PageActivity pageActivity, LoginMode registerType) {
		super(pageActivity);
		this.registerType = registerType;
		initViews();
	}

	private void initViews() {
		mCommTitle.setText(mActivity.getString(R.string.btn_text_register));
		findViewById(R.id.btn_comm_right).setVisibility(View.GONE);

		View btn = findViewById(R.id.btn_next_step);
		btn.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.et_phone_no);
		phoneEdit.setOnEditorActionListener(this);

		// The contract and privacy links get click listeners only in register mode, so in other
		// modes their clicks never reach onClick.
		if (registerType == LoginMode.FOR_REGISTER) {
			findViewById(R.id.layout_register_tips).setVisibility(View.VISIBLE);
			btn = findViewById(R.id.btn_register_contract);
			btn.setOnClickListener(this);
			btn = findViewById(R.id.btn_register_privacy);
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onShow(Object arg) {
		// When this is the only page on the stack there is nothing to go back to, so the back
		// button is hidden.
		if (getPageManager().getPageCount() == 1) {
			mCommBack.setVisibility(View.GONE);
		}

		// arg is expected to be a String phone number; any other non-null type fails the cast.
		if(arg != null){
			String phoneNo = (String) arg;
			phoneEdit.setText(phoneNo);
		}
	}

	private void submitPhoneNo() {
		String phoneNo = phoneEdit.getText().toString();
		// strip a country prefix such as "+86"
		if (phoneNo.startsWith("+") && phoneNo.length() > 11) {
			// Exactly three characters are dropped: a 14-character "+86" plus 11 digits becomes
			// the bare 11 digits, which DeviceInfo.isPhoneNumber then checks.
			phoneNo = phoneNo.substring(3);
		}
		if (!DeviceInfo.isPhoneNumber(phoneNo)) {
			Toast.makeText(mActivity, "请输入11位手机号码.", Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only for a valid number, so after the error toast the user
			// can keep typing.
			imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

			switch (registerType) {
				// Both login modes need an existing account, so they share ExistingPhoneListener.
				case FOR_LOGIN_CLEAR_PASSWORD:
				case FOR_LOGIN:
					requestPhoneCheck(phoneNo, new ExistingPhoneListener(this, phoneNo));
					break;

				case FOR_REGISTER:
					requestPhoneCheck(phoneNo, new UnregisteredPhoneListener(this, phoneNo));
					break;

				default:
					break;
			}
		}
	}

	void startVerification(String phoneNo){
		// Reads registerType at call time, so a mode switched by RegisterSwitchListener carries
		// into VerifyCodePage.
		VerifyCodePage codePage=new VerifyCodePage(mActivity, registerType);
		codePage.showWithData(phoneNo, true);
	}

	private void requestPhoneCheck(String phoneNo, CheckResultListener checker) {
		// StackTopRefresher is the cancel listener of the loading page opened next.
		CancelListener listener = new StackTopRefresher(this);
		AppUtils.openPage(mActivity, "正在提交请求,请稍候...", listener);
		try {
			JSONObject jdata = new JSONObject();
			jdata.put("mobile", phoneNo);
			JSONObject jpost = new JSONObject();
			jpost.put("DATA", jdata);

			// Method 5 with the number wrapped under DATA and no URL key, unlike the profile
			// updates that use method 6 with a URL.
			ActionRequest request = new PhoneCheckCallback(this, 5,
					jpost, checker);
			ActionManager.getInstance().send(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle arg;
		switch (v.getId()) {
		case R.id.btn_comm_back:
			// Closes this page; the back button is only visible when other pages lie beneath it.
			hideAnimated(true);
			break;

		case R.id.btn_next_step:
			submitPhoneNo();
			break;

		case R.id.btn_register_contract:
			// Both document links hide the keyboard first, then open WebBrowserPage with its
			// controls and share button turned off.
			InputVolumeUtil.hideKeyboard(mActivity, phoneEdit.getWindowToken());

			arg = new Bundle();
			arg.putString("url", ConfigManager.getInstance()
					.getServiceContractUrl());
			arg.putBoolean("show_controls", false);
			arg.putBoolean("show_share", false);
			activity.showPage(WebBrowserPage.class, true, arg);
			break;

		case R.id.btn_register_privacy:
			InputVolumeUtil.hideKeyboard(mActivity, phoneEdit.getWindowToken());

			arg = new Bundle();
			arg.putString("url", ConfigManager.getInstance()
					.getPrivacyAgreementUrl());
			arg.putBoolean("show_controls", false);
			arg.putBoolean("show_share", false);
			activity.showPage(WebBrowserPage.class, true, arg);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the IME next action submits; returning false for other actions leaves them to the
		// editor.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			submitPhoneNo();
			handled = true;
		}
		return handled;
	}

}
