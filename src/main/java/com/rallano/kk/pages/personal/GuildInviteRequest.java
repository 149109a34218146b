/*
 * Carries the guild invitation to the server and reports the outcome as a toast, calling
 * AppUtils.closeDialog as soon as the request starts.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildInviteRequest extends ActionRequest
{
    final MemberInfoPage page;

    GuildInviteRequest(MemberInfoPage page, int actionId, JSONObject data)
    {
        super(actionId, data);
        this.page = page;
    }

    @Override
    public void onStart()
    {
        AppUtils.closeDialog(this.page.getActivity());
    }

    @Override
    public void onResponse(JSONObject json)
    {
        JSONObject result = json.optJSONObject("result");
        if (result != null)
        {
            // A missing err_code reads as -1, so only an explicit zero counts as success; with no
            // result object no toast appears at all.
            int v = result.optInt("err_code", -1);
            if (v != 0) {
                Toast.makeText(this.page.activity,result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this.page.activity, "邀请发送成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
