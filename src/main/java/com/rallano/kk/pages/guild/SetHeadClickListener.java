/*
 * Forwards a tap on a row's set-title button to dispatchMemberAction with the row position, action
 * type 4 and the title text captured when the row was bound.
 */
package com.rallano.kk.pages.guild;

import android.view.View;

/**
 * 设置头衔
 */
class SetHeadClickListener implements View.OnClickListener {

    final MemberListAdapter adapter;
    final int position;
    /**
     * Copied at bind time, so it does not follow later changes to the row's title view.
     */
    final String title;

    SetHeadClickListener(MemberListAdapter memberListAdapter, int i, String titleref) {
        adapter = memberListAdapter;
        position = i;
        title = titleref;
    }

    @Override
    public void onClick(View view) {
        int type = 4;
        adapter.page.dispatchMemberAction(position, type, title);
    }
}
