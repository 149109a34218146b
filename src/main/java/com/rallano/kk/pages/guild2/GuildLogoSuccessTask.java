/*
 * Runs after a successful logo update. It stores the new bitmap in the image cache under its URL,
 * rewrites the icon URL kept in MessageStore for the task's userId and posts an event so the
 * recent message list redraws.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;

class GuildLogoSuccessTask implements Runnable {
		final GuildLogoUpdateCallback task;

		GuildLogoSuccessTask(GuildLogoUpdateCallback task) {
			this.task = task;
		}
		@Override
		public void run() {
			ImageCacheManager.getCache().putBitmap(this.task.logoUrl, this.task.logo);
			
			MessageStore.getInstance().updateIconUrl(5, this.task.userId, this.task.logoUrl);
			
			EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.TRUE);
		}
		
	}
