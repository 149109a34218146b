package com.rallano.kk.service.poll;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the new-status reply. Work is skipped when there is neither a message nor a like count.
 */
class StatusCallback extends ActionRequest
{

    StatusCallback(StatusPoller statuspoller, int i, JSONObject jsonobject)
    {
        super(i, jsonobject);
        poller = statuspoller;
    }

    @Override
    public void onFinish()
    {
        poller.setPending(false);
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        JSONObject jsonobject1 = jsonobject.optJSONObject("result");
        if(jsonobject1 == null)
            return;
        if(jsonobject1.optInt("err_code", -1) != 0)
            return;
        // A missing like_status_count reads as 0.
        int i = jsonobject.optInt("like_status_count");
        JSONArray jsonarray = jsonobject.optJSONArray("status_msg_list");
        if((jsonarray == null || jsonarray.length() == 0) && i == 0)
            return;
        UserInfo userinfo = GongHuiApplication.getInstance().getCurrentUser();
        // With no current user the reply is dropped, since the split needs the user id.
        if(userinfo == null)
        {
        } else
        {
            int j = userinfo.userId;
            // Splitting and storing run later via TaskRunner, not inside onResponse.
            TaskRunner.execute(new StatusDispatchTask(this, jsonarray, j, i));
        }
    }

    final StatusPoller poller;
}
