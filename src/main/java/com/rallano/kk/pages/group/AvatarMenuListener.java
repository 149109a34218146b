/*
 * Routes a choice from the avatar option menu to the modify page: index 0 takes a photo, 1 picks
 * from the album, 2 previews the logo URL captured when the menu was built, and any other index
 * does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.OptionSelectListener;

class AvatarMenuListener implements OptionSelectListener{
    final ModifyGroupInfoPage owner;
    final String avatarUrl;

    AvatarMenuListener(ModifyGroupInfoPage owner, String avatarUrl) {
        this.owner = owner;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSelect(int which) {
        switch (which) {
            case 0:
                owner.takePhoto();
                break;
            case 1:
                owner.pickFromAlbum();
                break;
            case 2:
                owner.previewLogo(avatarUrl);
                break;
            default:
                break;
        }
    }
}
