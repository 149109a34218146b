/*
 * Request callback for saving a new team logo URL on the server. It carries the user, guild, URL
 * and bitmap. On success it clears the cached guild bar, runs GuildLogoSuccessTask through
 * TaskRunner and announces the change. Failures go back to TeamManagePage.onLogoUploadFailed.
 */
package com.rallano.kk.pages.guild2;

import android.graphics.Bitmap;
import android.widget.Toast;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;

class GuildLogoUpdateCallback extends ActionRequest {
		final TeamManagePage page;
		final int userId;
		final int guildId;
		final String logoUrl;
		final Bitmap logo;

		GuildLogoUpdateCallback(TeamManagePage page, int actionType, JSONObject body, int userId, int guildId, String logoUrl, Bitmap logo) {
			super(actionType, body);
			this.page = page;
			this.userId = userId;
			this.guildId = guildId;
			this.logoUrl = logoUrl;
			this.logo = logo;
		}
		
		@Override
		public void onResponse(JSONObject json) {
			JSONObject result = json.optJSONObject("result");

			
			// optInt defaults to 0 here, so a result without err_code is treated as success.
			if (result.optInt("err_code") != 0) {
				page.onLogoUploadFailed();
			} else {
				CacheManager.getInstance().removeGuildBar(this.userId, this.guildId);
				
				// 更新最近消息列表中的图像URL.
				TaskRunner.execute(new GuildLogoSuccessTask(this));
				
				Toast.makeText(this.page.getActivity(), "上传战队图片成功", Toast.LENGTH_SHORT).show();
				EventBus.getInstance().post(EventType.GUILD_LOGO_REFRESH, null);
				
			}
		}
		
		@Override
		public void onSuccess() {
			page.onLogoUploadFailed();
		}
		@Override
		public void onError(int errorCode, String errorMsg) {
			page.onLogoUploadFailed();
		}
		@Override
		public void onStart() {
			// Closes the loading page that uploadTeamLogo opened, but only while it is still on
			// top, so no other page is popped.
			if (this.page.getActivity().getPageManager().getTopPage() instanceof LoadingDialogPage) {
				this.page.getActivity().goBack();
			}
		}
	}
