/*
 * Dialog callback whose onCallback does nothing; it only keeps the settings page that opened the
 * dialog.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

class EmptyActionCallback implements SimpleCallback {
	
	
	final GroupMessageSettingPage page;

	EmptyActionCallback(GroupMessageSettingPage page) {
		this.page = page ;
	}
	
	@Override
	public void onCallback() {
		
	}
}
