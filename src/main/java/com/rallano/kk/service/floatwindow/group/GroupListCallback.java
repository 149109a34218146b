/*
 * Bridges the user-group cache result to MyGroupPage. An error or a missing array shows the failed
 * state; otherwise the array is parsed into GroupInfo items and shown.
 */
package com.rallano.kk.service.floatwindow.group;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

import org.json.JSONArray;

class GroupListCallback implements ResultCallback2 {

    final MyGroupPage page;

    GroupListCallback(MyGroupPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object obj, int id, boolean error) {
        // The result object must be a JSONArray or null; anything else makes this cast throw.
        onGroups((JSONArray) obj, id, error);
    }

    public void onGroups(JSONArray jsonArray, int flags, boolean error) {
        if (error || jsonArray == null) {
            page.showList(true, null);
        } else {
            List groups = page.parseGroups(jsonArray);
            page.showList(false, groups);
        }
    }
}
