/*
 * Finishes registration once person info arrives. It closes the loading page and marks a
 * preference to jump to the match page on start. It then saves the login data, queues
 * PostRegisterTask, reports the event, resets the stack to the root page, shows PasswordSetPage
 * and notifies the float window service. A null result only shows a failure toast.
 */
package com.rallano.kk.pages.login;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.personal.PasswordSetPage;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultListener implements ResultCallback2<JSONObject> {
	final LoginBasePage page;
	final String phone;
	RegisterResultListener(LoginBasePage page,String phone){
		this.page=page;
		this.phone=phone;
	}

	@Override
	public void onResult(JSONObject result, int errcode, boolean isCache) {
		onRegisterResult(result, errcode, isCache);
	}

	public void onRegisterResult(JSONObject result, int errcode, boolean isCache) {
		
		if(this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage)
			this.page.activity.goBack();
		if(result == null)
		{
			Toast.makeText(this.page.activity, "注册失败", Toast.LENGTH_SHORT).show();
		}else
		{
			SharedPreferences pref=GongHuiApplication.getInstance().getPreferences();
			// Written and committed before the try, so the flag stays set even if saving the login
			// data fails.
			pref.edit().putBoolean("pref_key_jump_to_match_page_on_start", true).commit();
			try
			{
				// A JSONException here skips every later step in the block: no background task,
				// report, stack reset, password page or float window request.
				UserInfo.saveLoginInfo(result, this.phone, true, false);
				TaskRunner.execute(new PostRegisterTask(this));
				// Report fields are joined with backticks: the event name and the IMEI, ending
				// with two backticks.
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("registered"+"`"+DeviceInfo.getImei(page.activity)+"``");
			
				this.page.getPageManager().popToPage(this.page.getPageManager().getRootPage(), true, false);
				
				new PasswordSetPage(this.page.activity).hideBackButton().setListener(new OpenLoginPageCallback(RegisterResultListener.this)).showWithData(null, true);
				
				FloatWindowManager.sendRequest(this.page.activity, FloatWindowService.REQUEST_LOGGED_IN, null);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
