/*
 * Follow-up work after the server accepts a new logo: caches the bitmap under its URL, writes the
 * URL into the message store for the user, and asks the recent-message list to refresh.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;

class LogoUploadSuccessRunnable implements Runnable {
		final GuildLogoUpdateRequest task;

		LogoUploadSuccessRunnable(GuildLogoUpdateRequest task){
			this.task = task;
		}

		@Override
		public void run() {
			// 在后台线程将图片缓存到本地
			ImageCacheManager.getCache().putBitmap(task.logoUrl, task.logoBitmap);
			// 更新本地数据库
			MessageStore.getInstance().updateIconUrl(5,task.userId, task.logoUrl);
			EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
		}
	}
