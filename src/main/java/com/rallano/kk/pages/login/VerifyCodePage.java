/*
 * Page where the user enters an SMS verification code for login, login with password clearing, or
 * registration, as LoginMode selects. Showing it registers an SMS receiver that can fill the code
 * and requests a code at most once a minute, using a timestamp kept in preferences. Each request
 * starts CountdownTask, which keeps the resend button disabled until its loop ends. Submitting
 * builds a DATA payload and hands it to login or register from LoginBasePage.
 */
package com.rallano.kk.pages.login;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(id=R.layout.page_enter_veri_code)
public class VerifyCodePage extends LoginBasePage implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Set and decremented by CountdownTask; CountdownTextUpdater reads it for the label.
	 */
	int countdownSeconds;
	@BindView(id=R.id.btn_resend_veri_code,listener=View.OnClickListener.class)
	Button mBtnResendVeriCode;
	@BindView(id=R.id.tv_comm_title)
	private TextView mCommTitle;
	/**
	 * Package-private so SmsCodeReceiver can write a received code into it.
	 */
	@BindView(id=R.id.et_veri_code,listener=TextView.OnEditorActionListener.class)
	EditText mEtVeriCode;
	@BindView(id=R.id.tv_other_way,listener=View.OnClickListener.class)
	private TextView mTVOtherWay;
	@BindView(id=R.id.tv_label_phone_no)
	private TextView mTvPhoneNo;
	private LoginMode mode;
	private String phone;
	/**
	 * Set true by startCountdown and cleared by SendCodeCallback; CountdownTask keeps looping only
	 * while it is true.
	 */
	boolean resendPending;

	/**
	 * Created once and reused; registered on each onShow and unregistered in onDestroy.
	 */
	private SmsCodeReceiver smsReceiver;

	public VerifyCodePage(PageActivity c, LoginMode mode)
	{
		super(c);
		this.mode = mode;
		initViews();
	}

	private void initViews() {
		this.findViewById(R.id.btn_comm_back).setOnClickListener(this);
		this.findViewById(R.id.btn_next_step).setOnClickListener(this);
		mCommTitle.setText(activity.getString(R.string.verify_page_enter_veri_code_title));
		this.findViewById(R.id.btn_comm_right).setVisibility(View.GONE);
	}

	@Override
	public void onShow(Object userdata) {
		// userdata must be the phone number String; any other type makes the cast throw.
		String newPhone = (String)userdata;
		mTvPhoneNo.setText(newPhone);
		if(smsReceiver == null) smsReceiver = new SmsCodeReceiver(this);
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(999);
		activity.registerReceiver(smsReceiver, filter);
		// a code typed for another number is no longer valid
		if(phone!=null && !phone.equals(newPhone))
		{
			mEtVeriCode.setText("");
		}
		phone = newPhone;
		SharedPreferences sp = activity.getSharedPreferences("GongHui", Context.MODE_PRIVATE);
		// With no stored time the default 0 makes the gap huge, so a first visit always requests.
		// Showing again 30 s after a request gives 30000, not above 60000, so no request is sent
		// and no countdown starts.
		long lastReqTime = sp.getLong("pref_key_last_req_vc", 0);
		long curTime = System.currentTimeMillis();
		// request a new code at most once a minute
		if(curTime - lastReqTime > 60*1000)
		{
			sp.edit().putLong("pref_key_last_req_vc", curTime).commit();
			requestVeriCode();
		}
		// Only registration mode makes the alternate option visible; nothing here hides it again.
		if(mode != null && mode == LoginMode.FOR_REGISTER){
			this.mTVOtherWay.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onDestroy() {
		if(smsReceiver != null) activity.unregisterReceiver(smsReceiver);
	}
	
	private void requestVeriCode() {
		try
		{
			JSONObject data = new JSONObject();
			data.put("mobile", phone);
			
			JSONObject json = new JSONObject();
			json.put("DATA", data);

			// Action id 4 selects the send-code request; the payload is {"DATA":{"mobile":phone}}.
			ActionManager.getInstance().send(new SendCodeCallback(this, 4, json));
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		// The countdown starts even when building the request failed and nothing was sent.
		startCountdown();
	}
	
	private void startCountdown() {
		this.mBtnResendVeriCode.setEnabled(false);
		// Set before the task starts so its loop condition holds on the first check.
		resendPending = true;
		TaskRunner.execute(new CountdownTask(this));
	}
	
	final void onCountdownFinished() {
		mBtnResendVeriCode.setEnabled(true);
		mBtnResendVeriCode.setText("重新获取验证码");
	}

	private void submitVeriCode() {
		String vc = mEtVeriCode.getText().toString().trim();
		// The code is trimmed first, so input of only spaces counts as empty.
		if(vc.length() == 0)
		{
			Toast.makeText(activity, "请输入验证码.", Toast.LENGTH_LONG).show();
		}else
		{
			switch(mode)
			{
				case FOR_LOGIN:
				case FOR_LOGIN_CLEAR_PASSWORD:
					try
					{
						JSONObject data = new JSONObject();
						data.put("login_param", phone);
						// FOR_LOGIN sends verify_type 1 and FOR_LOGIN_CLEAR_PASSWORD sends 2; the
						// same mode test below asks login to route through password setup.
						data.put("verify_type", mode==LoginMode.FOR_LOGIN ? 1 : 2);	// 1: 登录验证码  2:清密码验证码
						data.put("verify_code", vc);
						data.put("param", DeviceInfo.getDeviceInfoJson(activity).toString());
						
						JSONObject json = new JSONObject();
						json.put("DATA", data);

						// No password hash is passed, so nothing is stored under passwordMD5 after
						// this login.
						login(phone, null, json, mode==LoginMode.FOR_LOGIN_CLEAR_PASSWORD);
					}catch(JSONException e)
					{
						e.printStackTrace();
					}
					break;

				case FOR_REGISTER:
					try
					{
						String imei = DeviceInfo.getImei(activity);
						// Reports the step with backtick-separated fields: event name, IMEI and
						// phone, with a trailing backtick.
						GongHuiApplication.getInstance().getDbHelper().reportQuietly("entered_veri_code_for_reg"+"`"+imei+"`"+phone+"`");
						
						JSONObject data = new JSONObject();
						data.put("mobile", phone);
						data.put("verify_code", vc);
						data.put("param", DeviceInfo.getDeviceInfoJson(activity).toString());
						
						JSONObject json = new JSONObject();
						json.put("DATA", data);
						register(phone, json);
					}catch(JSONException e)
					{
						e.printStackTrace();
					}
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn_comm_back:
				hideAnimated(true);
				break;
				
			case R.id.btn_next_step:
				submitVeriCode();
				break;
				
			case R.id.btn_resend_veri_code:
				// A manual resend goes straight to requestVeriCode, skipping the once-a-minute
				// check and leaving the stored timestamp unchanged.
				requestVeriCode();
				break;
				
			case R.id.tv_other_way:
				// Opens RegisterBySmsPage with the shown number only when one is displayed.
				if(!TextUtils.isEmpty(this.mTvPhoneNo.getText()))
					activity.showPage(RegisterBySmsPage.class, true, this.mTvPhoneNo.getText());
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard's Next action submits the code and is consumed; other actions return false
		// for default handling.
		if(actionId == EditorInfo.IME_ACTION_NEXT)
		{
			this.submitVeriCode();
			return true;
		}
		return false;
	}
	
}
