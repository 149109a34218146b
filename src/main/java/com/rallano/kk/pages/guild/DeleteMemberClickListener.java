/*
 * Forwards a tap on a row's delete button to the page's performMemberAction with action type 1 and
 * the row position captured when the row was bound.
 */
package com.rallano.kk.pages.guild;

import android.view.View;

class DeleteMemberClickListener implements View.OnClickListener {

    final MemberListAdapter adapter;
    final int position;

    DeleteMemberClickListener(MemberListAdapter memberListAdapter, int i) {
        adapter = memberListAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        int type = 1;
        adapter.page.performMemberAction(position, type);
    }
}
