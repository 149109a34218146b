/*
 * Any selected option opens the remove-member dialog for the current user, this member and the
 * page's sourceId; the index is ignored. Its result goes to GroupActionResultCallback.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.app.GongHuiApplication;

class GroupActionCallback implements com.rallano.kk.pages.common.OptionSelectListener {
    final MemberInfoPage page;

    GroupActionCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSelect(int index) {
        com.rallano.kk.utils.GroupMemberUtil.showRemoveMemberDialog(page.context,
                GongHuiApplication.getInstance().getCurrentUser().userId,
                page.memberId, page.sourceId, new GroupActionResultCallback(GroupActionCallback.this, 6, null));
    }
}
