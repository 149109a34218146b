/*
 * Handles the /ghcm/group.moveToCategory response for GroupCategoryPage. On success, it posts
 * GUILD_ORGANIZATION_CHANGED and hides the category page; on failure, it shows the server's
 * err_msg in a toast. When the request starts, it backs out of a loading page on top.
 */
package com.rallano.kk.pages.guild.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class MoveCategoryRequest extends ActionRequest {

    final GroupCategoryPage page;

    MoveCategoryRequest(GroupCategoryPage page,int actionId, JSONObject data){
        super(actionId,data);
        this.page = page;
    }

    @Override
    public void onResponse(final JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing err_code reads as -1, so only an explicit 0 counts as success.
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            EventBus.getInstance().post(EventType.GUILD_ORGANIZATION_CHANGED, null);
            page.hideAnimated(true);
        } else {
            Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        // The page goes back only when the top page is a LoadingDialogPage, so the category page
        // itself is not closed here.
        if (page.getActivity().getPageManager().getTopPage() instanceof LoadingDialogPage) {
            page.getActivity().goBack();
        }
    }
}
