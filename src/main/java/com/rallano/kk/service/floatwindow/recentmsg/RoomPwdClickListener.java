/*
 * Tap handler on the password overlay: it cancels the window's pending password verification when
 * a verifier exists.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.view.View;

class RoomPwdClickListener implements View.OnClickListener {
	final RecentMessageWindow owner;

	RoomPwdClickListener(RecentMessageWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.pwdVerifier != null){
			owner.pwdVerifier.cancel();
		}
	}

}
