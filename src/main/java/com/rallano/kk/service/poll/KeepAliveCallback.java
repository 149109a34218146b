/*
 * Handles the keep-alive reply on the offline polling path. A successful reply may reset the
 * offline alarm to the interval the server asks for, and may carry one message that
 * KeepAlivePoller.dispatchMessage shows as a notification.
 */
package com.rallano.kk.service.poll;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class KeepAliveCallback extends ActionRequest
{

    KeepAliveCallback(KeepAlivePoller keepAlivePoller, int i, JSONObject request)
    {
        super(i, request);
        poller = keepAlivePoller;
    }

    @Override
    public void onFinish()
    {
        // Clears the pending flag that KeepAlivePoller.poll set.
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
        // next_req_interval is in seconds; 0 or absent leaves the current offline alarm as it is.
        int i = response.optInt("next_req_interval", 0);
        long l;
        JSONObject msg;
        int j;
        if(i > 0)
        {
            // For example, 600 seconds becomes 600,000 ms, so the alarm first fires 10 minutes
            // from now and then every 10 minutes.
            l = i * 1000;
            MessagePollService.scheduleOfflinePollingAt(poller.getContext(), System.currentTimeMillis() + l, l);
        }
        j = response.optInt("msg_type", 0);
        msg = response.optJSONObject("msg");
        // A message needs both a positive msg_type and a msg object; dispatchMessage ignores types
        // other than 1 to 3.
        if(j > 0 && msg != null)
            poller.dispatchMessage(j, msg);
    }

    final KeepAlivePoller poller;
}
