/*
 * Cancel listener for the avatar upload dialog; cancelling does nothing here, so the running
 * upload task is not stopped.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.CancelListener;

class AvatarUploadListener implements CancelListener {

	final ProfileEditPage page;

	AvatarUploadListener(ProfileEditPage page){
		this.page = page;
	}

	@Override
	public void onCancel() { }

}
