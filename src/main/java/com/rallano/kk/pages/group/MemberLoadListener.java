package com.rallano.kk.pages.group;

import android.view.View;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * Handles loaded group data for the group page and always closes the progress dialog first. For a
 * first load, non-empty data shows the scroll container, applies the data and refreshes the views.
 * Null or empty data asks the page to reload if it is on top, and a refresh load asks the page to
 * refresh if on top.
 */
class MemberLoadListener implements ResultCallback2 {
    final GroupInfoPage owner;

    MemberLoadListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result, int pageIndex, boolean refresh) {
        onLoaded((JSONObject) result, pageIndex, refresh);
    }

    public void onLoaded(JSONObject groupData, int pageNumber, boolean refresh) {
        AppUtils.closeDialog(owner.activity);
        if (!refresh) {
            if (groupData != null && groupData.length() > 0) {
                owner.mSvContainer.setVisibility(View.VISIBLE);
                owner.applyGroupInfo(groupData);
                owner.refreshViews();
            } else {
                owner.reloadIfTop();
            }
        } else {
            owner.refreshIfTop();
        }
    }
}
