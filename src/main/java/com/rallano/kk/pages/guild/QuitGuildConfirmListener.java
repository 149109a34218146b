/*
 * Acts on the quit confirmation dialog, where type is the user's guild role. Role 1 dissolves the
 * guild and roles 2 or 3 quit it. Any other role, and any cancel, does nothing.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.remote.GuildActions;

class QuitGuildConfirmListener implements ConfirmCancelListener {

	final QuitGuildPage page;
	final int type;
	QuitGuildConfirmListener(QuitGuildPage page, int type) {
		this.page = page;
		this.type = type;
	}
	
	@Override
	public void onConfirm() {
		if (type == 1) { //解散公会
			GuildActions.dissolveGuild(page.getActivity());
		} else if (type ==2 || type == 3) { //退出公会
			GuildActions.quitGuild(page.getActivity());
		}
		
	}
	@Override
	public void onCancel() {
	}

}
