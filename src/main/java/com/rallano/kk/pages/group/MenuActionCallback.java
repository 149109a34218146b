package com.rallano.kk.pages.group;

/**
 * Index 0 deletes a friend. Index 1, and index 0 for a non-friend, opens the blacklist or add-friend
 * confirmation. Other indexes do nothing.
 */
class MenuActionCallback implements com.rallano.kk.pages.common.OptionSelectListener {
    final MemberInfoPage page;

    MenuActionCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSelect(int which) {
        switch (which) {
            case 0:
                if (page.isFriend) {
                    com.rallano.kk.pages.remote.FriendActions.deleteFriend(page.context, page.memberId, new DeleteFriendCallback(MenuActionCallback.this));
                    return;
                }
                // Not a friend: index 0 is handled like index 1.
            case 1:
                String nickname = page.memberInfo.optString("nick_name");
                String picture = page.memberInfo.optString("picture_url");
                // A blacklisted member gets the add-friend confirmation, anyone else the blacklist
                // confirmation. Missing names become empty strings.
                if (page.inBlacklist) {
                    page.confirmAddFriend(page.memberId, nickname, picture);
                } else {
                    page.confirmAddBlacklist(page.memberId, nickname, picture);
                }
                return;
            default:
                return;
        }
    }
}
