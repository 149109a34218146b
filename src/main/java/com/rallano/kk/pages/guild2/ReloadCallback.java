/*
 * Callback that goes back one page in the activity; it is the dismiss action for the dialog opened
 * in fetchPermission.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.SimpleCallback;

class ReloadCallback implements SimpleCallback {
	
	final TeamPostTopicSettingPage page;

	ReloadCallback(TeamPostTopicSettingPage p) {
		page = p;
	}

	@Override
	public void onCallback() {
		page.getActivity().goBack();
	}
}
