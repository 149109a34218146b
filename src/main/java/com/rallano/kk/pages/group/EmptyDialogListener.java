/*
 * Callback for a GuildAnnouncementPage dialog whose onCallback does nothing; the stored owner is
 * never read.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

class EmptyDialogListener implements SimpleCallback {
	final GuildAnnouncementPage owner;

	EmptyDialogListener(GuildAnnouncementPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback() {
	}
}
