/*
 * Answers the confirm dialog that checkIn shows to users with identity 0. Confirming logs the
 * event and calls followTeam with isSignIn true, and cancelling does nothing.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.common.ConfirmCancelListener;

class CheckInConfirmListener implements ConfirmCancelListener {

    final GuildHeaderView header;

	CheckInConfirmListener(GuildHeaderView header) {
        this.header = header;
    }

	@Override
	public void onConfirm() {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_singn_warn_sure```");
        header.followTeam(true);	
	}
	
	 @Override
	 public void onCancel() {
	 }   
}
