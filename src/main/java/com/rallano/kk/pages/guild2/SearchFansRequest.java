/*
 * Handles the reply to a fan search for FansMemberPage, filling searchResults much as
 * AllFansRequest fills fans. A refresh clears the results and the counter first, each page is
 * appended, load-more is toggled by total_count and searchPage advances. Whenever a result object
 * is present, and on error or success, the list container returns to its plain state.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchFansRequest extends ActionRequest
{
    final boolean refresh;
    final FansMemberPage page;

    SearchFansRequest(FansMemberPage fm, int i, JSONObject request, boolean flag)
    {
        super(i, request);
        page = fm;
        refresh = flag;
    }

    public void onFinish()
    {
        page.listView.onLoadComplete();
    }

    /**
     * Clears page.fansRequest, so a later searchFans or onPause has nothing to cancel.
     */
    public void onStart()
    {
        page.listView.refreshComplete();
        page.fansRequest = null;
    }

    public void onResponse(JSONObject response)
    {
        JSONObject result = response.optJSONObject("result");
        if (result != null)
        {
            if (result.optInt("err_code", -1) == 0)
            {
                if (refresh)
                {
                    // Reset to 0 here and raised to 1 below, so the next load-more sends page 2.
                    page.searchPage = 0;
                    if (page.searchResults != null)
                        page.searchResults.clear();
                }
                JSONArray list = response.optJSONArray("list");
                if (list != null)
                {
                    if (page.searchResults == null)
                        page.searchResults = new ArrayList();
                    for (int i = 0; i < list.length(); i++)
                        page.searchResults.add(list.optJSONObject(i));

                    page.adapter.notifyDataSetChanged();
                }
                int totalCount = response.optInt("total_count");
                // Here total_count is local and is not stored on the page, so the title count
                // keeps showing all fans. For example, 50 of 80 matches turns load-more on.
                if (page.searchResults.size() < totalCount && !page.listView.isLoadMoreEnabled())
                    page.mLvContainerMemberList.setRefreshable(true);
                else
                if (page.searchResults.size() >= totalCount && page.listView.isLoadMoreEnabled())
                    page.mLvContainerMemberList.setRefreshable(false);
                page.searchPage = 1 + page.searchPage;
            } else
            {
                // Server errors show err_msg as a short toast.
                Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
            }
            showNoneState();
        }
    }

    public void onError(int i, String s)
    {
        showNoneState();
    }

    public void onSuccess()
    {
        showNoneState();
    }

    private void showNoneState()
    {
        page.mLvContainerMemberList.showState(LoadState.NONE);
    }
}
