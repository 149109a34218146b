/*
 * Carries a booking notification way update sent by PersonalSettingPage. It closes the wait dialog
 * when started. When the result's err_code is 0, it stores the new way on the user and on the
 * page, saves the user and shows a success toast; otherwise it shows the server's error message,
 * or a fallback when there is none.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class UpdateBookNotifyWayTask extends ActionRequest{

	final PersonalSettingPage page;
	
	final int bookNotifyWay;
	
	UpdateBookNotifyWayTask(PersonalSettingPage page, int actionId,
			JSONObject data, int bookNotifyWay) {
		super(actionId, data);
		this.page = page;
		this.bookNotifyWay = bookNotifyWay;
	}

	@Override
	public void onStart() {
		AppUtils.closeDialog(page.getActivity());
	}

	@Override
	public void onResponse(JSONObject response) {
		final JSONObject resultObject = response.optJSONObject("result");
        int errCode = resultObject.optInt("err_code");
        if (errCode == 0) {
            // Both copies are updated, so a later onMessage with the same value sends no request.
            page.user.bookNotifyWay = bookNotifyWay;
            page.bookNotifyWay = bookNotifyWay;
            AppUtils.saveUserInfo(page.activity, page.user, true);
            Toast.makeText(page.activity, "更新成功", Toast.LENGTH_SHORT).show();
        } else {
            String errMsg = resultObject.optString("err_msg", "未知");
            Toast.makeText(page.activity, errMsg, Toast.LENGTH_SHORT).show();
        }
		
	}

}
