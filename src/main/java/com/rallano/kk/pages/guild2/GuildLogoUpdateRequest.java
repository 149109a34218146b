/*
 * Last step of a logo change: carries the uploaded logo's URL and bitmap to the server's
 * updateGuild action and reacts to the reply. A zero err_code drops the cached guild entry, hands
 * the URL and bitmap to LogoUploadSuccessRunnable through TaskRunner.execute, toasts, reloads the
 * logo view and posts GUILD_LOGO_REFRESH. A nonzero code or onError goes to the page's failure
 * handler.
 */
package com.rallano.kk.pages.guild2;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildLogoUpdateRequest extends ActionRequest {
	final TeamUpdateInfoPage page;
	/**
	 * The user id, guild id, URL and bitmap are kept so that LogoUploadSuccessRunnable can read
	 * them after the reply arrives.
	 */
	final int userId;
	final int guildId;
	final String logoUrl;
	final Bitmap logoBitmap;

	/**
	 * 创建一个Action请求
	 * 对应一个唯一的动作(Action ID),以及一份请求内容(Request)
	 */
	GuildLogoUpdateRequest(TeamUpdateInfoPage page, int actionId, JSONObject data, int userId, int guildId, String logoUrl,
	                       Bitmap logoBitmap) {
		super(actionId, data);
		this.page = page;
		this.userId = userId;
		this.guildId = guildId;
		this.logoUrl = logoUrl;
		this.logoBitmap = logoBitmap;

	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		int err = result.optInt("err_code");
		if (err != 0) {
			page.onLogoUploadFailed();
			return;
		}
		// 上传成功
		// 移除缓存
		CacheManager.getInstance().removeGuildBar(userId, guildId);
		TaskRunner.execute(new LogoUploadSuccessRunnable(this));
		Toast.makeText(page.getActivity(), "战队头像上传成功", Toast.LENGTH_SHORT).show();
		// Reads page.logoUrl, which LogoCompressTask set to the same URL this request carries.
		AppUtils.loadThumbnail(page.mIvLogo, page.logoUrl, R.drawable.guild_default_avatar_big);
		EventBus.getInstance().post(EventType.GUILD_LOGO_REFRESH, null);
	}

	@Override
	public void onStart() {
		// Pops the wait page opened by uploadLogo, but only while it is still the top page.
		if (page.getActivity().getPageManager().getTopPage() instanceof LoadingDialogPage) {
			page.getActivity().goBack();
		}
	}

	@Override
	public void onError(int err, String reason) {
		page.onLogoUploadFailed();
	}

	@Override
	public void onSuccess() {
		page.onLogoUploadFailed();
	}
}
