/*
 * Turns the avatar menu choice into a ProfileEditPage action. Indexes 0, 1 and 2 follow the
 * addOption order in showAvatarMenu, and any other index is ignored.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.OptionSelectListener;

class AvatarMenuListener implements OptionSelectListener{

	final ProfileEditPage page;

	AvatarMenuListener(ProfileEditPage owner){
		this.page = owner;
	}

	@Override
	public void onSelect(int which) {
		switch(which){
		case 0:
			page.takePhoto();
			break;

		case 1:
			page.pickAlbumImage();
			break;
		case 2:
			page.viewAvatar();
			break;

		default:
			break;
		}
	}
}
