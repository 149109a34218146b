/*
 * Shows a guild's name, slogan, logo, display ID and introduction, fetched from the /guild/index
 * action when setData receives an Integer ID. loadGuildInfo opens a loading dialog and sends a
 * GuildInfoRequest. That request's callbacks write guildInfo and guildId back into this page and
 * then call showGuildInfo or showRetryDialog. Event listeners are registered in setData and
 * dropped in onDestroy; they reload the same ID on refresh, logo or quit events, and put a new
 * slogan straight into the view. The publicAccount flag decides which of the two ID fields is used
 * and adds is_public_account to the request.
 */
package com.rallano.kk.pages.guild;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.LoadingPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队信息介绍页面
 */
@PageLayout(value = R.layout.page_guild)
public class GuildInfoPage extends TitleBarPage implements OnClickListener,
		EventListener {

	/**
	 * Full response of the last successful load, written by GuildInfoRequest; it stays null until
	 * a load succeeds.
	 */
	JSONObject guildInfo;
	
	@BindView(id = R.id.iv_logo, listener = OnClickListener.class)
	private ImageView mIvGuildLogo;

	@BindView(id = R.id.tv_name)
	private TextView mTvName;

	@BindView(id = R.id.tv_slogan)
	private TextView mTvSlogan;

	@BindView(id = R.id.tv_id)
	private TextView mTvGuildId;

	@BindView(id = R.id.tv_intro)
	private TextView mTvGuildIntro;

	/**
	 * ID used when publicAccount is false; each successful response also overwrites it with that
	 * response's guild_id.
	 */
	int guildId;

	/**
	 * Set only through the two-argument constructor. It decides whether publicGuildId or guildId
	 * is loaded and whether the request carries is_public_account.
	 */
	boolean publicAccount;

	int publicGuildId;

	public GuildInfoPage(PageActivity activity) {
		super(activity);
		setRightVisibility(View.GONE);
	}

	public GuildInfoPage(PageActivity activity, boolean publicAccount) {
		this(activity);
		this.publicAccount = publicAccount;
	}

	@Override
	public void setData(Object args) {
		super.setData(args);
		// Null or non-Integer data skips the load but still registers the listeners below. The ID
		// is stored in the field that matches publicAccount, so later reloads and retries find it
		// there.
		if (args != null && args instanceof Integer) {
			if (publicAccount)
				publicGuildId = (Integer) args;
			else
				guildId = (Integer) args;

			loadGuildInfo(publicAccount ? publicGuildId : guildId);
		}
		EventBus.getInstance().register(EventType.MESSAGE_REFRESH_GUILD_INFO,
				this);

		EventBus.getInstance().register(EventType.GUILD_LOGO_REFRESH,
				this);

		EventBus.getInstance().register(EventType.QUIT_GUILD,
				this);

		EventBus.getInstance().register(EventType.GUILD_SLOGAN_UPDATED, this);
	}

	@Override
	protected void onBackClick() {
		// When a LoadingPage is on top, this page is shown again before the normal back handling
		// runs.
		if (getPageManager().getTopPage() instanceof LoadingPage) {
			getPageManager().showPage(this, false, false);
		}
		super.onBackClick();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_guild_logo:
			String guildLogoUrl = guildInfo.optString("logo_url");
			ImageViewerActivity.startViewer(activity, guildLogoUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载战队信息
	 */
	void loadGuildInfo(int guildId) {
		// Builds {"DATA": {guild_id, user_id, and is_public_account: 1 only for public accounts},
		// "URL": "/guild/index"}; for guild 42 on a public account DATA holds guild_id 42, the
		// user's ID and is_public_account 1.
		UserInfo currentUser = GongHuiApplication.getInstance()
				.getCurrentUser();
		JSONObject jsonRequest = null;
		try {
			JSONObject data = new JSONObject();
			data.put("guild_id", guildId);
			data.put("user_id", currentUser.userId);

			if (publicAccount) {
				data.put("is_public_account", 1);

			}
			jsonRequest = new JSONObject();
			jsonRequest.put("DATA", data);
			jsonRequest.put("URL", "/guild/index");
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure stops here, before any dialog is opened or request is sent.
			return;
		}

		// The loading dialog is opened before the request goes out; its callback hides this page,
		// and GuildInfoRequest.onStart closes it.
		AppUtils.openDialog(activity, null, new GuildInfoPageCallback(this));
		ActionRequest guildRequest = new GuildInfoRequest(this,
				6, jsonRequest);

		ActionManager.getInstance().send(guildRequest);

	}

	/**
	 * 显示Loading对话框失败时提示重试的对话框
	 */
	final void showRetryDialog() {
		// Returns early when the page is no longer showing, so a late failure does not open a
		// dialog over another page.
		if(!isShowing()){
			return;
		}
		AppUtils.openDialogWithListener(activity, null,
				new GuildInfoRetryCallback(this));
	}

	/**
	 * 展示战队信息
	 */
	void showGuildInfo(int itemGuildId, JSONObject itemData) {

		// A null itemData leaves every view as it was.
		if (itemData != null) {
			findView(R.id.container).setVisibility(View.VISIBLE);

			// 战队名称
			String guildName = itemData.optString("guild_name");
			setTitle("战队信息");
			mTvName.setText(guildName);

			// 战队签名
			String guildSign = itemData.optString("slogan");
			// An empty or missing slogan keeps the previous text instead of clearing it.
			if (!TextUtils.isEmpty(guildSign)) {
				mTvSlogan.setText(guildSign);
			}

			// 战队头像
			String guildLogoUrl = itemData.optString("logo_url");
			AppUtils.loadThumbnail(mIvGuildLogo, guildLogoUrl,
					R.drawable.guild_default_avatar_big);

			// 战队ID
			String guildDisplayId;
			// When the alias key is present, its value is shown in place of the numeric guild_id.
			if (itemData.has("alias")) {
				guildDisplayId = itemData.optString("alias");
			} else {
				guildDisplayId = itemData.optString("guild_id");
			}
			mTvGuildId.setText("战队ID:" + guildDisplayId);

			// 战队简介
			String summary = itemData.optString("summary");
			// optString returns an empty string for a missing key, so a missing summary and an
			// empty one both show the placeholder text.
			if (summary.length() != 0) {
				mTvGuildIntro.setText(summary);
			} else {
				mTvGuildIntro.setText("暂无内容");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same four event types that setData registers.
		EventBus.getInstance().unregister(EventType.MESSAGE_REFRESH_GUILD_INFO,
				this);
		EventBus.getInstance().unregister(EventType.GUILD_LOGO_REFRESH, this);
		EventBus.getInstance().unregister(EventType.GUILD_SLOGAN_UPDATED, this);
		EventBus.getInstance().unregister(EventType.QUIT_GUILD, this);
	}

	@Override
	public void onEvent(Event event) {

		switch (event.type) {
		case MESSAGE_REFRESH_GUILD_INFO:
		case GUILD_LOGO_REFRESH:
		case QUIT_GUILD:
			// All three events reload from the server with the stored ID, which reopens the
			// loading dialog.
			loadGuildInfo(publicAccount ? publicGuildId : guildId);
			break;
		case GUILD_SLOGAN_UPDATED:
			// The new slogan arrives as the event's String data and is shown without a reload.
			String slogan = (String) event.data;
			mTvSlogan.setText(slogan);
			
			break;
		default:
			break;
		}

	}
}
