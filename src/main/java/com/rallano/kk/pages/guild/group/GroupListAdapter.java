/*
 * Hooks the GuildGroupAdapter click callbacks up to OrganizationPage's activity. A child click
 * opens CreateGroupPage with the group's category and game in a Bundle, and an item click opens
 * GroupCategoryPage for the group's id. Null groups are ignored in both.
 */
package com.rallano.kk.pages.guild.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.main.guild.GuildGroupAdapter;

import org.json.JSONObject;

class GroupListAdapter extends GuildGroupAdapter {

    final OrganizationPage page;

    GroupListAdapter(OrganizationPage page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    protected void onChildClick(View view, JSONObject group) {
        if (group != null) {
            Bundle extra = new Bundle();
            // category_id is read as a long through JsonUtils. The game fields use optInt and
            // optString, which give 0 or an empty string when missing.
            extra.putLong("category_id", JsonUtils.getLong(group, "category_id"));
            extra.putInt("game_id", group.optInt("game_id"));
            extra.putString("game_name", group.optString("game_name"));
            page.getActivity().showPage(CreateGroupPage.class, true, extra);
        }
    }

    @Override
    protected void onItemClick(View view, JSONObject group) {
        if (group != null) {
            // A missing group_id reads as 0 and is still passed on.
            int groupId = group.optInt("group_id");
            page.getActivity().showPage(GroupCategoryPage.class, true, groupId);
        }
    }

}
