/*
 * Confirming adds this member to the blacklist through BlacklistHelper, using the id, nickname and
 * picture captured at construction; cancelling does nothing.
 */
package com.rallano.kk.pages.group;

class ChatActionCallback implements com.rallano.kk.pages.common.ConfirmCancelListener {
    final MemberInfoPage page;
    final int groupId;
    final String nickName;
    final String pictureUrl;

    ChatActionCallback(MemberInfoPage page, int groupId, String nickName,
                       String pictureUrl) {
        this.page = page;
        this.groupId = groupId;
        this.nickName = nickName;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void onConfirm() {
        // The outcome goes to UnfriendCallback, which updates the page's flags only on success.
        com.rallano.kk.pages.blacklist.BlacklistHelper.addToBlacklist(page.context, groupId, nickName, pictureUrl, new UnfriendCallback(ChatActionCallback.this));
    }

    @Override
    public void onCancel() {
    }
}
