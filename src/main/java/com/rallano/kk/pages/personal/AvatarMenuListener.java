/*
 * Maps a choice in the avatar option menu to a PersonalInfoPage action; the indices follow the
 * order in which showAvatarMenu adds its options.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.OptionSelectListener;

class AvatarMenuListener implements OptionSelectListener {
    private final PersonalInfoPage page;

    AvatarMenuListener(PersonalInfoPage page) {
        this.page = page;
    }

    public void onSelect(int index) {
        switch (index) {
        case 0:
            page.takePhoto();
            break;
        case 1:
            page.pickFromAlbum();
            break;
        case 2:
            page.viewAvatar();
            break;
        }
    }
}
