/*
 * Invitation screen that prefills an editable message and hands it to SharePage. On show, the
 * argument "promote_guild" builds a guild invite from the JSON given to the constructor; any other
 * argument builds a personal invite carrying the user's kkId. Share builds a download link from
 * the configured host and port, the guild id and the user id. It then passes the text, title,
 * link, guild id, logo and type to SharePage in a Bundle. Page visits, shares and invites are
 * logged through reportQuietly.
 */
package com.rallano.kk.pages.guild;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONObject;

@LayoutId(value=R.layout.page_guild_recommendation)
public class InviteGuildPage extends AnimatedPage implements View.OnClickListener {

	private LimitNumberEditText contentEditText;
	/**
	 * Read once when the page object is created; both the report tags and the personal message use
	 * it.
	 */
	private UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
	private JSONObject guild;

	public InviteGuildPage(PageActivity activity, JSONObject guild) {
		// Delegating first runs initViews before guild is stored; the one-argument form leaves
		// guild unset.
		this(activity);
		this.guild = guild;
	}
	
	public InviteGuildPage(PageActivity activity) {
		super(activity);
		initViews();
	}

	private void initViews() {
		findView(R.id.btn_comm_back).setOnClickListener(this);
		((TextView)findView(R.id.tv_comm_title)).setText("邀请");
		contentEditText = (LimitNumberEditText)findView(R.id.et_guild_recommendation_content);
	}


	@Override
	public void onShow(Object arguments) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("enter_recommend_page`" + user.userId + "``");
		
		StringBuilder sb = new StringBuilder();
		if (arguments != null && "promote_guild".equals(arguments.toString())) {
			
			String guildIdToShow = null;
			// Example: alias "888" gives "战队ID:888", while an empty or missing alias falls back to
			// guild_id, so 1024 gives "战队ID:1024".
			if (!TextUtils.isEmpty(guild.optString("alias"))) {
				guildIdToShow = guild.optString("alias");
			} else {
				guildIdToShow = String.valueOf(guild.optInt("guild_id"));
			}
			sb.append("诚邀加入").append(guild.optString("guild_name"))
			.append(" 战队(战队ID:").append(guildIdToShow).append(")，和小伙伴一起打天下。");
		} else {
			sb.append("玩游戏的小伙伴都在KK语音混啦，我的KK号：").append(user.kkId).append("，快来找我。"); 
		}
		
		contentEditText.setText(sb.toString());
		
		TextView share = (TextView)findView(R.id.btn_comm_right);
		share.setText("分享");
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_comm_back:
				InputVolumeUtil.hideKeyboard(activity, contentEditText.getWindowToken());
				hideAnimated(true);
				break;
			case R.id.btn_comm_right: // 分享
				InputVolumeUtil.hideKeyboard(activity, contentEditText.getWindowToken());
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("share_from_recommend_page`" + user.userId + "``");
				// Empty text only shows a toast; nothing is shared, and only the share_from report
				// above is logged.
				if (contentEditText.getText().length() > 0) {
					try {
						String content = contentEditText.getText().toString();
						
						Bundle b = new Bundle();
						StringBuilder path = new StringBuilder();
						path.append("http://");
						path.append(ConfigManager.getInstance().getBizServerHost());
						int port = ConfigManager.getInstance().getBizServerPort();
						// Port 80 is left out of the link, so the default port gives the bare
						// host, while 8080 gives host:8080.
						if (port != 80)
							path.append(':').append(port);
						// guild_id and userId fill the two integer slots of the path ending in
						// kk.apk.
						String shareUrl = String.format(path.append("/%1d/%2d/kk.apk").toString(),
								guild.optInt("guild_id"), user.userId); 

						b.putString("text", content);
						b.putString("title", "邀请加入战队");
						b.putString("url", shareUrl);
						b.putInt("guild_id", guild.optInt("guild_id"));
						b.putString("image_url", guild.optString("logo_url"));
						b.putInt("biz_type", 6);
						SharePage sharePage = new SharePage(activity);
						sharePage.showWithData(b, true);
						
						GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_invite_share`" + guild.optInt("guild_id") + "``");
						GongHuiApplication.getInstance().getDbHelper().reportQuietly("share`gh_homepage``");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity, "分享内容不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
