/*
 * Login request sent by LoginBasePage.login. On start any loading page on top is closed. In the
 * response err_code picks the outcome: 0 starts a person info fetch whose result
 * LoginResultListener stores and turns into either the password setup page or the home page. Known
 * error codes show a fixed toast, and anything else shows the server's err_msg.
 */
package com.rallano.kk.pages.login;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class LoginCallback extends ActionRequest {
	final LoginBasePage page;
	final boolean rememberPassword;
	final String passwordMd5;
	final String accountName;
	LoginCallback(LoginBasePage page,int action_id,JSONObject params,boolean rememberPassword,String passwordMD5,String phoneNo){
		super(action_id,params);
		this.page=page;
		this.rememberPassword=rememberPassword;
		this.passwordMd5=passwordMD5;
		this.accountName=phoneNo;
	}
	@Override
	public void onStart() {
		// Pops only when the top page is a LoadingDialogPage, leaving other pages in place.
		if(this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject resp) {
		
		JSONObject result=resp.optJSONObject("result");
		// A missing err_code defaults to -1, which falls to the default branch and shows err_msg.
		switch(result.optInt("err_code",-1))
		{
			case 0://OK
				JSONObject userInfo = resp.optJSONObject("user_info");
				// uid stays 0 when user_info is missing, and that 0 is still passed to
				// fetchPersonInfo.
				int uid = 0;
				if(userInfo != null)
				{
					uid = userInfo.optInt("user_id");
				}
				AppUtils.openPage(page.activity, "正在加载资料,请稍候...");
				CacheManager.getInstance().fetchPersonInfo(uid, new LoginResultListener(LoginCallback.this), true);					
			break;
			case 200011://验证码错误
				Toast.makeText(page.activity, "验证码错误,请重新输入.", Toast.LENGTH_SHORT).show();
			break;
			case 200025://帐号与密码不匹配
				Toast.makeText(page.activity, "账号与密码不匹配,请重新输入.", Toast.LENGTH_SHORT).show();
			break;
			case 200017://手机号未注册,请先注册
				Toast.makeText(page.activity, "手机号未注册,请先注册.", Toast.LENGTH_SHORT).show();
			break;
			case 200027: // 验证码已过期
			{
				Toast.makeText(page.activity, "验证码已过期,请重新获取验证码.", Toast.LENGTH_SHORT).show();
			}
			break;
			default:
				Toast.makeText(page.activity, result.optString("err_msg"), Toast.LENGTH_SHORT).show();
			break;
		}
	}
	@Override
	public void onError(int errcode, String errmsg) {
		// Codes 545 and 200028 add a network error toast on the application context; every code
		// still reaches the base handler.
		if(errcode == 545 || errcode == 200028)
		{
			Toast.makeText(GongHuiApplication.getInstance(), "网络错误", Toast.LENGTH_SHORT).show();
		}
		
		super.onError(errcode, errmsg);
	}

}
