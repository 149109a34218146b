/*
 * Registration request sent by LoginBasePage.register. It closes any loading page on start. On a
 * zero err_code it reads the new user id and calls loadUserProfile; on other codes it shows a
 * toast, naming the code for unknown ones.
 */
package com.rallano.kk.pages.login;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class RegisterCallback extends ActionRequest {
	final LoginBasePage page;
	final String phone;
	RegisterCallback(LoginBasePage page, int action_id, JSONObject params,String phone){
		super(action_id, params);
		this.page=page;
		this.phone=phone;
	}
	@Override
	public void onStart() {
		if(this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject resp) {
		JSONObject result=resp.optJSONObject("result");
		// err_code defaults to -1 when absent, so the default toast would show -1.
		int errcode=result.optInt("err_code",-1);
		switch(errcode)
		{
			case 0://注册成功
				JSONObject userData = resp.optJSONObject("user_info");
				// uid stays 0 without user_info and is still passed on to loadUserProfile.
				int uid = 0;
				if(userData != null)
				{
					uid = userData.optInt("user_id");
				}
					
				this.page.loadUserProfile(uid, this.phone);
			break;
			
			case 200011: // 验证码错误
				Toast.makeText(page.activity, "验证码错误,请重新输入.", Toast.LENGTH_SHORT).show();
				break;
					
			case 200027: // 验证码已过期
			{
				Toast.makeText(page.activity, "验证码已过期,请重新获取验证码.", Toast.LENGTH_SHORT).show();
			}
			break;
					
			default:
				Toast.makeText(page.activity, "注册出错,请重试.错误码:"+errcode, Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
}
