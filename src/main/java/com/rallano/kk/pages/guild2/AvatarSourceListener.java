/*
 * Maps the entry chosen in the logo source menu to the page: index 0 opens the camera, index 1
 * opens the album, and any other index does nothing.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.OptionSelectListener;

class AvatarSourceListener implements OptionSelectListener {
	final TeamUpdateInfoPage page;

	AvatarSourceListener(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onSelect(int index) {
		switch (index) {
		case 0:
			page.openCamera();
			break;
		case 1:
			page.openAlbum();
			break;
		}
	}
}
