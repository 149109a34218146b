/*
 * Handles the reply to a fan removal sent by FansMemberPage.deleteFan. On success it removes the
 * fan from the page's lists, lowers the title count and refreshes the adapter; on failure it shows
 * the server's err_msg as a toast.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class DeleteFanRequest extends ActionRequest
{
    final int position;
    final FansMemberPage page;
    final JSONObject member;

    DeleteFanRequest(FansMemberPage fm, int i, JSONObject request, int j, JSONObject fan)
    {
        super(i, request);
        page = fm;
        position = j;
        member = fan;
    }

    public void onStart()
    {
        page.getActivity().goBack();
    }

    public void onResponse(JSONObject response)
    {
        JSONObject result = response.optJSONObject("result");
        if (result != null)
        {
            if (result.optInt("err_code", -1) == 0)
            {
                // The list is chosen by the keyword as it is when the reply arrives. Position
                // indexes the list the row was drawn from.
                if (page.keyword.equals(""))
                {
                    page.fans.remove(position);
                } else
                {
                    page.searchResults.remove(position);
                    if (page.fans != null && page.fans.size() > 0)
                    {
                        // findUserIndex returns fans.size() when the id is absent, so the check
                        // below skips removal. For example, ids [7, 9] and user 4 give 2.
                        int i = page.findUserIndex(member.optInt("user_id", 0));
                        if (i < page.fans.size())
                            page.fans.remove(i);
                    }
                }
                page.mCommTitle.setText((new StringBuilder()).append("\u7C89\u4E1D(").append(--page.totalCount).append(")").toString());
                page.adapter.notifyDataSetChanged();
            } else
            {
                Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
