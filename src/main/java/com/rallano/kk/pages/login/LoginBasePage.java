/*
 * Shared base for the login pages: login and register open a loading page and send an
 * ActionManager request whose callback handles the reply. A successful login ends in
 * enterHomePage. A successful registration goes through loadUserProfile, which fetches person info
 * into RegisterResultListener and also requests game package info. enterHomePage resets the page
 * stack to MainPage and tells the float window service and the poll service that the user is
 * logged in.
 */
package com.rallano.kk.pages.login;

import android.content.Intent;
import android.widget.Toast;

import com.rallano.kk.activities.ContentShareActivity;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.poll.MessagePollService;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

public class LoginBasePage extends AnimatedPage {

	public LoginBasePage(PageActivity c) {
		super(c);
	}
	
	protected void enterHomePage() {
		TaskRunner.execute(new BackgroundInitTask(this));
		
		UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
		// Clear the stack down to the root before showing MainPage so login pages are not left
		// beneath it.
		this.getPageManager().popToPage(this.getPageManager().getRootPage(), true, false);
		activity.showPage(MainPage.class, true, null);
		Toast.makeText(activity, "欢迎回来,"+currentUser.nickName, Toast.LENGTH_LONG).show();
		
		FloatWindowManager.sendRequest(activity, FloatWindowService.REQUEST_LOGGED_IN, null);
		
		Intent intent = GongHuiApplication.getInstance().getLaunchIntent();
		// Share handling runs only when a launch intent is stored and the host activity is
		// ContentShareActivity.
		if(intent != null && activity instanceof ContentShareActivity)
		{
			AppUtils.handleShareIntent(activity, intent);
		}
		
		MessagePollService.cancelOfflinePolling(activity);
	}
	
	/**
	 * The fourth argument becomes LoginCallback's rememberPassword flag; when true the user is
	 * sent to set a new password before the home page. Action id 2 selects the login request.
	 */
	protected void login(String phoneNo,String passwordMD5, JSONObject data, boolean forceClearUserInfo) {
		AppUtils.openPage(activity, "正在登录,请稍候...");
		ActionManager.getInstance().send(new LoginCallback(this, 2, data, forceClearUserInfo, passwordMD5, phoneNo));
	}

	protected void register(String phoneNo, JSONObject data) {
		AppUtils.openPage(activity, "正在注册,请稍候...");
		ActionManager.getInstance().send(new RegisterCallback(this, 1, data, phoneNo));
	}
	
	/**
	 * Starts two fetches without waiting: person info goes to RegisterResultListener, game package
	 * info to RecommendGuildCallback through requestProfile.
	 */
	protected void loadUserProfile(int uid,String phone)
	{
		AppUtils.openPage(activity, "正在加载资料,请稍候...");
		CacheManager.getInstance().fetchPersonInfo(uid, new RegisterResultListener(this,phone), true);
		
		requestProfile(uid);
	}
	
	private void requestProfile(int uid)
	{
		CacheManager.getInstance().fetchGamePackageInfo(uid, new RecommendGuildCallback(this,uid), false);
		
	}

}
