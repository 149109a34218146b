package com.rallano.kk.service.poll;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

/**
 * Handles the keep-alive reply: it may reschedule the offline alarm and may show a message.
 */
class KeepAliveCallback extends ActionRequest
{

    KeepAliveCallback(KeepAlivePoller keepalivepoller, int i, JSONObject jsonobject)
    {
        super(i, jsonobject);
        poller = keepalivepoller;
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
        // In seconds. E.g. 600 gives 600,000 ms: the next poll in 10 min, then every 10 min. 0 or
        // missing keeps the current schedule.
        int i = jsonobject.optInt("next_req_interval", 0);
        long l;
        JSONObject jsonobject2;
        int j;
        if(i > 0)
        {
            l = i * 1000;
            MessagePollService.scheduleOfflinePollingAt(poller.getContext(), System.currentTimeMillis() + l, l);
        }
        // msg_type and msg are read from the top level, not from result, and both must be present
        // to show anything.
        j = jsonobject.optInt("msg_type", 0);
        jsonobject2 = jsonobject.optJSONObject("msg");
        if(j > 0 && jsonobject2 != null)
            poller.dispatchMessage(j, jsonobject2);
    }

    final KeepAlivePoller poller;
}
