/*
 * Result callback for GroupListPage's group fetch. For a server result it sorts the data into the
 * page's groups list and refreshes the adapter. It then shows either the "no group" message or no
 * overlay. For a cached result it shows no overlay when groups exist, otherwise the error view.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class GroupLoadCallback implements ResultCallback2 {

    final GroupListPage outer;

    GroupLoadCallback(GroupListPage page) {
        outer = page;
    }

    @Override
    public void onResult(Object data, int requestId, boolean isLocalCache) {
        // The data is cast to JSONArray before being handed on, so a payload of another type
        // throws here.
        this.onGroupsLoaded((JSONArray)data, requestId, isLocalCache);
    }

    public void onGroupsLoaded(JSONArray data, int requestId,
            boolean isLocalCache) {
        if (!isLocalCache) {
            if (data != null) {
                outer.sortGroups(data);
            }
            // The adapter is notified even when data is null, and the list keeps its previous
            // contents in that case.
            outer.groupAdapter.notifyDataSetChanged();
            if(outer.groups != null && outer.groups.size() == 0) {
                outer.listContainer.showStateWithText(LoadState.MESSAGE_VIEW, outer.activity.getResources().getString(R.string.personal_no_group));
            } else {
                outer.listContainer.showState(LoadState.NONE);
            }
        }else{
            // Unlike the games handler, a null list here leads to the error view, as does an empty
            // one.
            if(outer.groups != null && outer.groups.size() != 0) {
                outer.listContainer.showState(LoadState.NONE);
            } else {
                outer.listContainer.showState(LoadState.ERROR_VIEW);
            }
        }
    }
}
