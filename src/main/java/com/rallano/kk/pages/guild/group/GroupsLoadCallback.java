/*
 * Receives the group list for OrganizationPage. It marks the load as done, records whether it
 * completed, re-evaluates the empty or error state, and hands the JSONArray to the page's adapter
 * only when the load was unbroken and returned data.
 */
package com.rallano.kk.pages.guild.group;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class GroupsLoadCallback implements ResultCallback2 {

    final OrganizationPage page;

    GroupsLoadCallback(OrganizationPage organizationPage) {
        page = organizationPage;
    }

    @Override
    public void onResult(Object data, int next, boolean broken) {
        // The data must be a JSONArray or null; any other type throws ClassCastException.
        onGroupsLoaded((JSONArray) data, next, broken);
    }

    public void onGroupsLoaded(JSONArray data, int next, boolean broken) {
        page.dataLoaded = true;
        // A broken load leaves endReached false, which updateEmptyState treats as an error once
        // the sections are done.
        page.endReached = !broken;
        page.updateEmptyState();

        if (!broken && data != null) {
            page.listAdapter.setData(data);
        }
    }
}
