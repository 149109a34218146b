/*
 * Handles the reply to StatusPoller's new-message request. It passes the status message list, the
 * like count and the current user id to a StatusDispatchTask on TaskRunner for splitting and
 * storage.
 */
package com.rallano.kk.service.poll;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

class StatusCallback extends ActionRequest
{

    StatusCallback(StatusPoller statusPoller, int i, JSONObject request)
    {
        super(i, request);
        poller = statusPoller;
    }

    @Override
    public void onFinish()
    {
        poller.setPending(false);
    }

    @Override
    public void onResponse(JSONObject response)
    {
        JSONObject result = response.optJSONObject("result");
        if(result == null)
            return;
        if(result.optInt("err_code", -1) != 0)
            return;
        // A missing like_status_count reads as 0.
        int i = response.optInt("like_status_count");
        JSONArray statusList = response.optJSONArray("status_msg_list");
        // Returns only when the list is absent or empty and the like count is 0; either one is
        // enough to continue.
        if((statusList == null || statusList.length() == 0) && i == 0)
            return;
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        if(user == null)
        {
        } else
        {
            // The user id is read here and used later to split the messages by author.
            int j = user.userId;
            TaskRunner.execute(new StatusDispatchTask(this, statusList, j, i));
        }
    }

    final StatusPoller poller;
}
