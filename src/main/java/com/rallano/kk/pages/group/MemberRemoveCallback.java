package com.rallano.kk.pages.group;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

/**
 * Request callback for removing members who are not in the guild, reporting the result by toast.
 */
class MemberRemoveCallback extends ActionRequest {
    final GroupInfoPage owner;

    MemberRemoveCallback(GroupInfoPage owner, int action, JSONObject params) {
        super(action, params);
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject updateResponse = response.optJSONObject("result");
        if (updateResponse.optInt("err_code") == 0) {
            // success_count is read from the top-level response, not from the result object, and
            // defaults to 0 when absent.
            int successCount = response.optInt("success_count");
            if (successCount > 0) {
                GongHuiApplication.getInstance().showToast(String.format("已移除%s名非本战队成员", successCount));
                // The member count is only adjusted while the label exists and the page is
                // showing. For example, a total of 50 with 3 removed becomes 47, both on screen
                // and in the group JSON under total_user.
                if (owner.mTvGroupMemberNumber != null && owner.isShowing()) {
                    owner.totalUser -= successCount;
                    owner.mTvGroupMemberNumber.setText(String.valueOf(owner.totalUser));
                    try {
                        owner.groupData.put("total_user", owner.totalUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                GongHuiApplication.getInstance().showToast("不存在非本战队成员可移除");
            }
        } else {
            GongHuiApplication.getInstance().showToast(updateResponse.optString("err_msg"));
        }
    }
}
