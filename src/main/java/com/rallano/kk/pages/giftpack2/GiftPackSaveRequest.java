/*
 * Handles the server reply to saving a new auto-claim total. It dismisses the loading page when
 * the request starts. On success it redraws the page from the reply, confirms the save and posts a
 * gift-pack refresh event that carries the page's from-type. On failure it offers a retry and
 * shows the server's message.
 */
package com.rallano.kk.pages.giftpack2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class GiftPackSaveRequest extends ActionRequest {
	final GiftPackManagePage page;
	final long kaId;

	GiftPackSaveRequest(GiftPackManagePage page, int action, JSONObject data, long kaId) {
		super(action, data);
		this.page = page;
		this.kaId = kaId;
	}

	@Override
	public void onStart() {

		// remove loading
		if (page.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			page.getActivity().goBack();
		}

	}

	@Override
	public void onResponse(JSONObject response) {

		JSONObject json = response.optJSONObject("result");

		if (null == json)
			return;

		// A reply without err_code is treated as a failure, because the default is -1.
		int error = json.optInt("err_code", -1);

		if (error == 0) {
			page.pageInfo = response;
			page.refreshUi();

			// The confirmation toast comes after the page has been refreshed from the saved reply.
			Toast.makeText(page.getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
			
			// 发出通知
			EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, page.getFromType());

		} else {
			// The retry fetches the pack's data again, not the save, and the toast shows whatever
			// err_msg the server sent.
			page.showRetryIfVisible(kaId);
			Toast.makeText(page.getActivity(), json.optString("err_msg"), Toast.LENGTH_SHORT)
					.show();
		}

	}
}
