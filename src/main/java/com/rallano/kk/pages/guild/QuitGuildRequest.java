/*
 * Carries the /guild/quitRetain request for the quit page and routes its reply. onStart closes the
 * page's loading dialog as the request begins.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.remote.GuildActions;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class QuitGuildRequest extends ActionRequest {

	final QuitGuildPage page;
	QuitGuildRequest(QuitGuildPage page, int channelType, JSONObject payload) {
		super(channelType, payload);
		this.page = page;
	}
	
	@Override
	public void onStart() {
		AppUtils.closeDialog(page.getActivity());
	}
	
	@Override
	public void onResponse(JSONObject responseRoot) {
		// A response without a result object is ignored.
		JSONObject result = responseRoot.optJSONObject("result");
		if (result != null) {
			// A missing err_code reads as -1 and falls through to the toast branch.
			int errCode = result.optInt("err_code", -1);
			if (errCode == 0) {
				// Code 0 fills the page from the whole response root.
				page.showQuitInfo(responseRoot);
			} else if (errCode == 300003) {
				// Code 300003 skips the page's details and goes straight to quitting the guild.
				GuildActions.quitGuild(page.getActivity());
			} else {
				// Any other code shows err_msg, or the default text when err_msg is absent.
				Toast.makeText(
						page.getActivity(),
						result.optString("err_msg",
								page.getActivity()
										.getString(R.string.text_default)),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	@Override
	public void onSuccess() {
		page.showRetryDialog();
		super.onSuccess();
	}
	
	/**
	 * A failed request offers a retry, which the page shows only while it is on top.
	 */
	@Override
	public void onError(int errCode, String errMsg) {
		page.showRetryDialog();
		super.onError(errCode, errMsg);
	}

}
