/*
 * Handles the send-code request from VerifyCodePage. onError, onSuccess and a nonzero err_code
 * each clear resendPending, which stops the running countdown loop. A nonzero err_code also drops
 * the stored request time so the next onShow can ask again at once.
 */
package com.rallano.kk.pages.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback extends ActionRequest {
	final VerifyCodePage page;
	
	SendCodeCallback(VerifyCodePage page,int action_id,JSONObject parms){
		super(action_id,parms);
		this.page=page;
	}
	@Override
	public void onResponse(JSONObject resp) {
		try
		{
			// getJSONObject and getInt throw when the keys are missing; the catch below then only
			// logs, leaving resendPending unchanged.
			JSONObject result = resp.getJSONObject("result");
			int errcode =result.getInt("err_code");

			if(errcode != 0)
			{
				// 发送验证码失败
				SharedPreferences sp = this.page.activity.getSharedPreferences("GongHui", Context.MODE_PRIVATE);
				// Removing the timestamp lets the once-a-minute check in onShow pass; the
				// preferences file name matches the one VerifyCodePage reads.
				sp.edit().remove("pref_key_last_req_vc").commit();
				Toast.makeText(this.page.activity, result.optString("err_msg","未知"), Toast.LENGTH_SHORT).show();
				
				// Ends the countdown loop early, after which the page re-enables the resend button
				// if it still shows.
				this.page.resendPending = false;
			}
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onError(int errcode, String errmsg) {
		super.onError(errcode, errmsg);
		this.page.resendPending = false;
	}
	@Override
	public void onSuccess() {
		super.onSuccess();
		this.page.resendPending = false;
	}
}
