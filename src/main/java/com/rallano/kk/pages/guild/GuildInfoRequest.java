/*
 * Request for the guild info action. It closes the loading dialog when it starts. On a response
 * whose err_code is 0 it stores the response on the page and renders it. Any other error code
 * shows err_msg in a toast and offers a retry through the page's retry dialog. A response without
 * a result object is ignored.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class GuildInfoRequest extends ActionRequest {

	final GuildInfoPage page;

	GuildInfoRequest(GuildInfoPage page, int action, JSONObject data) {
		super(action, data);

		this.page = page;
	}

	@Override
	public void onStart() {
		AppUtils.closeDialog(page.getActivity());
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {

			// A missing err_code defaults to -1, so it counts as a failure.
			int errCode = result.optInt("err_code", -1);

			if (errCode == 0) {

				page.guildInfo = response;
				page.guildId = response.optInt("guild_id");
				page.showGuildInfo(page.guildId, response);

			} else {

				String errMsg = result.optString("err_msg", "未知");
				Toast.makeText(page.getActivity(), errMsg, Toast.LENGTH_SHORT)
						.show();

				// 重试对话框
				page.showRetryDialog();
			}

		}
	}

	@Override
	public void onError(int errCode, String errMsg) {

		// 重试对话框
		page.showRetryDialog();

		super.onError(errCode, errMsg);
	}

	@Override
	public void onSuccess() {
		// 重试对话框
		page.showRetryDialog();

		super.onSuccess();
	}

}
