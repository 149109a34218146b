/*
 * Shows the "earn coins" page: it sets up the shared title bar and answers taps on three views.
 * Starting a chat opens a conversation picker with a ChatOpenCallback pointing back at this page.
 * Showing details logs a click report and then opens a guide web page on the configured business
 * server. The URL carries the app version code, the user id and the URL-encoded nickname.
 * sendUserSay sends a JSON request for the current user through ActionManager.
 */
package com.rallano.kk.pages.personal;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.contacts.ConversationSelectPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(layout = R.layout.page_earn_coin)
public class EarnCoinPage extends AnimatedPage implements View.OnClickListener {

	public EarnCoinPage(PageActivity context) {
		super(context);
		findView(R.id.tv_start_chat).setOnClickListener(this);
		
		findView(R.id.tv_show_detail).setOnClickListener(this);
		findView(R.id.btn_comm_back).setOnClickListener(this);
		findView(R.id.btn_comm_right).setVisibility(View.GONE);
		((TextView)findView(R.id.tv_comm_title)).setText("赚铜币");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_start_chat:
				// The boolean passed here is the same one used for every page open in these files;
				// the callback holds this page so it can act after the picker returns.
				new ConversationSelectPage(activity).showWithData(new ChatOpenCallback(this), true);
				break;
			case R.id.tv_show_detail:
				UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
				GongHuiApplication.getInstance().getDbHelper()
				.reportQuietly("click_share_app`"+user.userId+"``");
				String nickname = CommonUtils.urlEncode(user.nickName);
				
				// If the package lookup throws NameNotFoundException, the catch block is empty, so
				// vc stays 0 and the URL is built with vc=0.
				int vc = 0;
				try {
					vc = activity.getPackageManager().getPackageInfo(
							activity.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
				}
				// The indexed placeholders fill in this order: host, port, version code, user id,
				// encoded nickname.
				String detailUrl = String.format(
						"http://%1$s:%2$s/public/bizResource/getmoney_guide.html?vc=%3$s&kkid=%4$s&nickname=%5$s", 
						ConfigManager.getInstance().getBizServerHost(), 
						ConfigManager.getInstance().getBizServerPort(), 
						vc, 
						user.userId, 
						nickname);
				AppUtils.openWebPage(activity, detailUrl);
				break;
			case R.id.btn_comm_back:
				hideAnimated(true);
				break;
		}
	}

	/**
	 * Builds {"DATA":{"user_id":id},"URL":"/user/say"} and wraps it in a ProfileRequest with
	 * request id 6; a JSONException is only printed.
	 */
	final void sendUserSay() {
		try {
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			JSONObject data = new JSONObject();
			JSONObject request = new JSONObject();
			data.put("user_id", user.userId);
			request.put("DATA", data);
			request.put("URL", "/user/say");
			ProfileRequest action = new ProfileRequest(this, 6, request); 
			ActionManager.getInstance().send(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
