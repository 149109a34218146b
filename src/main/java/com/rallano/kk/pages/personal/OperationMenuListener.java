/*
 * Acts on the settings menu built by MemberInfoPage.showMoreMenu, mapping the chosen index back to
 * delete-friend or the blacklist toggle.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.OptionSelectListener;
import com.rallano.kk.pages.remote.FriendActions;

class OperationMenuListener implements OptionSelectListener
{
    final MemberInfoPage page;

    OperationMenuListener(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onSelect(int index)
    {
        switch (index)
        {
            case 0:
                // Index 0 means delete only when the menu added that option first, that is when
                // isFriend is set.
                if (this.page.isFriend) {
                    FriendActions.deleteFriend(this.page.activity, this.page.targetUserId, new DeleteFriendCallback(this));
                    break;
                }
                // without the friend entry, option 0 is the blacklist entry
            case 1:
                {
                    String nickName = this.page.memberInfo.optString("nick_name");
                    String friendLogoUrl = this.page.memberInfo.optString("picture_url");
                    // Example: a blacklisted friend picks index 1 and gets the confirmAddFriend
                    // dialog; a non-blacklisted stranger picks index 0, falls through and gets
                    // confirmAddBlacklist.
                    if (this.page.isBlacklisted) {
                        this.page.confirmAddFriend(this.page.targetUserId, nickName, friendLogoUrl);
                    } else {
                        this.page.confirmAddBlacklist(this.page.targetUserId, nickName, friendLogoUrl);
                    }
                    break;
                }
            default:
                break;
        }
    }
}
