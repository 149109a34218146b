/*
 * Handles the server reply to assigning a gift pack to chosen members. It dismisses the loading
 * page when the request starts. On success it stores the reply as the manage page's data, redraws
 * the page and reports the result. On failure it offers a retry and shows the server's message.
 */
package com.rallano.kk.pages.giftpack2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.guild2.GiftDispatchPage;

import org.json.JSONObject;

class GiftPackAssignRequest extends ActionRequest {
	final GiftPackManagePage page;
	final int assignCount;
	final long kaId;

	GiftPackAssignRequest(GiftPackManagePage page, int action, JSONObject data, int assignCount, long kaId) {
		super(action, data);
		this.page = page;
		this.assignCount = assignCount;
		this.kaId = kaId;
	}

	@Override
	public void onStart() {
		// The loading page is opened by assignTo just before sending, so it is dismissed only when
		// it is still on top.
		if (page.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			page.getActivity().goBack();
		}
	}

	@Override
	public void onResponse(JSONObject response) {

		JSONObject json = response.optJSONObject("result");

		if (null == json)
			return;

		// A missing err_code falls back to -1 and is treated as a failure.
		int error = json.optInt("err_code", -1);

		if (error == 0) {
			page.pageInfo = response;
			page.refreshUi();

			// The member picker is closed only when it is still the top page, before the result
			// dialog is shown.
			if (page.getPageManager().getCurrentPage() instanceof GiftDispatchPage) {
				page.hideAnimated(true);
			}
			// assignCount is the number of members that was sent, and showAssignResult subtracts
			// the server's failure count from it.
			page.showAssignResult(assignCount);

		} else {
			page.showRetryIfVisible(kaId);
			Toast.makeText(page.getActivity(), json.optString("err_msg"), Toast.LENGTH_SHORT)
					.show();
		}

	}
}
