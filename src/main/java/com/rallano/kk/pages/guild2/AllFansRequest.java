/*
 * Handles the reply to an all-fans page request for FansMemberPage. On success it appends the
 * returned fans to the page's fans list, refreshes the adapter, the title count and the load-more
 * state, and advances the page counter. A refresh reply first clears the list and the counter, so
 * it replaces what was shown. Failure paths show an error view when no fans are held and a plain
 * view otherwise.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AllFansRequest extends ActionRequest
{
	final boolean refresh;
	final FansMemberPage page;

    AllFansRequest(FansMemberPage fm, int i, JSONObject request, boolean flag)
    {
        super(i, request);
        page = fm;
        refresh = flag;
    }

    /**
     * Ends both list indicators and clears page.fansRequest, so a later onPause or search has no
     * request left to cancel.
     */
    public void onStart()
    {
        page.listView.refreshComplete();
        page.listView.onLoadComplete();
        page.fansRequest = null;
    }

    public void onResponse(JSONObject response)
    {
        JSONObject result = response.optJSONObject("result");
        if (result != null)
        {
            if (result.optInt("err_code", -1) == 0)
            {
                // Page is reset to 0 here and raised to 1 below, so after a refresh the next
                // load-more asks for page 2.
                if (refresh)
                {
                    page.page = 0;
                    if (page.fans != null)
                        page.fans.clear();
                }
                JSONArray list = response.optJSONArray("list");
                if (list != null)
                {
                    if (page.fans == null)
                        page.fans = new ArrayList();
                    for (int i = 0; i < list.length(); i++)
                    {
                        JSONObject item = list.optJSONObject(i);
                        page.fans.add(item);
                    }

                    page.adapter.notifyDataSetChanged();
                }
                page.totalCount = response.optInt("total_count");
                page.mCommTitle.setText((new StringBuilder()).append("\u7C89\u4E1D(").append(page.totalCount).append(")").toString());
                // Example: total_count 120 with 50 held turns load-more on and sets hasMore. Once
                // 120 are held it is turned off. In any other case the state is left as it was.
                if (page.fans.size() < page.totalCount && !page.listView.isLoadMoreEnabled())
                {
                    page.mLvContainerMemberList.setRefreshable(true);
                    page.hasMore = true;
                } else
                if (page.fans.size() >= page.totalCount && page.listView.isLoadMoreEnabled())
                {
                    page.mLvContainerMemberList.setRefreshable(false);
                    page.hasMore = false;
                }
                page.page = 1 + page.page;
                // The manage button is enabled only for a guild president, and only when at least
                // one fan is held.
                if (page.fans.size() > 0)
                    page.mCommRight.setEnabled(page.guild.isPresident());
                else
                    page.mLvContainerMemberList.showStateWithText(LoadState.MESSAGE_VIEW, "\u6682\u65E0\u7C89\u4E1D");
            } else
            {
                showEmptyOrError();
            }
        }
    }

    public void onError(int i, String s)
    {
        showEmptyOrError();
    }

    public void onSuccess()
    {
        showEmptyOrError();
    }

    /**
     * Also reached from onError, onSuccess and a non-zero err_code. It shows the error view when
     * no fans are held and the plain view otherwise.
     */
    private void showEmptyOrError()
    {
        if (page.fans.size() == 0)
            page.mLvContainerMemberList.showState(LoadState.ERROR_VIEW);
        else
            page.mLvContainerMemberList.showState(LoadState.NONE);
    }
}
