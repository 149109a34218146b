/*
 * Handles the person info fetched after a successful login: it closes the loading page and saves
 * the login data through UserInfo.saveLoginInfo. It then either enters the home page or, when
 * rememberPassword is set, first shows PasswordSetPage.
 */
package com.rallano.kk.pages.login;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.personal.PasswordSetPage;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultListener implements ResultCallback2<JSONObject> {
	final LoginCallback request;
	LoginResultListener(LoginCallback request){
		super();
		this.request=request;
	}

	@Override
	public void onResult(JSONObject result, int errcode, boolean isCache) {
		onLoginResult(result, errcode, isCache);
	}

	public void onLoginResult(JSONObject result, int errcode, boolean isCache) {
        if(this.request.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage)
        this.request.page.activity.goBack();
		
		if(result == null)
		{
			Toast.makeText(this.request.page.activity, "登录失败", Toast.LENGTH_SHORT).show();
		}else
		{
			try
			{
				// The password hash is stored only when one was given and rememberPassword is
				// false; a verification code login passes null and stores none.
				if(!this.request.rememberPassword && this.request.passwordMd5!=null)
					result.put("passwordMD5", this.request.passwordMd5);
				UserInfo.saveLoginInfo(result, this.request.accountName, false, this.request.rememberPassword);
			}catch(JSONException e)
			{
				// A failed put or save is only logged; the branching below still runs.
				e.printStackTrace();
			}
			
			if(this.request.rememberPassword)	// 用户需先设置新的密码
			{
				// This pops a second page after the loading page above; PasswordSetPage then opens
				// with its back button hidden, and its completion listener enters the home page.
				this.request.page.activity.goBack();
				new PasswordSetPage(this.request.page.activity).hideBackButton().setListener(new LoginFinishedListener(LoginResultListener.this)).showWithData(null, true);
			}else
			{
				this.request.page.enterHomePage();
			}
		}
	}
}
