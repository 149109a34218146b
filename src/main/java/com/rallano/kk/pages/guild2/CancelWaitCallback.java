/*
 * Cancel listener given to the wait page opened before a game binding is created; its cancel hook
 * is empty.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class CancelWaitCallback implements CancelListener {
			final TeamUpdateInfoPage page;

			CancelWaitCallback(TeamUpdateInfoPage page) {
				super();
				this.page = page;
			}

			@Override
			public void onCancel() {
			}
		}
