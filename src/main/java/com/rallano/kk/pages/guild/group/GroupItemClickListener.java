/*
 * Handles a tap on a group row. A group with group_privilege 3 opens a join confirmation dialog,
 * and any other value, including a missing one, opens the group chat directly. Nothing happens
 * when the row has no group.
 */
package com.rallano.kk.pages.guild.group;

import android.view.View;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.remote.GroupActions;

class GroupItemClickListener implements View.OnClickListener {
    final GroupListItem owner;

    GroupItemClickListener(GroupListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.group != null) {
            // optInt with default 0 means a missing privilege counts as allowed and goes straight
            // to the chat.
            int privilege = owner.group.optInt("group_privilege", 0);
            if (privilege != 3) {
                // owner.context is cast to PageActivity, so the row has to be built with a
                // PageActivity context.
                GroupActions.openGroupChat((PageActivity) owner.context, owner.group);
            } else {
                owner.showJoinDialog((PageActivity) owner.context, owner.group);
            }
        }
    }
}
