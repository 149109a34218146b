/*
 * Cancel listener for the wait page opened before a game binding is replaced; its cancel hook is
 * empty.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class LoadingWaitCallback implements CancelListener {
			final TeamUpdateInfoPage page;

			LoadingWaitCallback(TeamUpdateInfoPage page) {
				super();
				this.page = page;
			}

			@Override
			public void onCancel() {
			}
		}
