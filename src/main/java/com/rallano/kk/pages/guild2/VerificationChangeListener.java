/*
 * Receives the join-permission choice from PrivilegePage and writes it into the verification
 * label; the result must be a String, or the cast throws.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.webapp.ResultCallback;

class VerificationChangeListener implements ResultCallback {
				final TeamUpdateInfoPage page;

				VerificationChangeListener(TeamUpdateInfoPage page) {
					super();
					this.page = page;
				}

				@Override
				public void onResult(Object result) {
					setVerificationText((String) result);
				}

				public void setVerificationText(String result) {
					page.mTvVerification.setText(result);
				}
			}
