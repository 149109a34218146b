/*
 * Handles the reply to the privilege page's settings fetch. It always closes the loading dialog
 * first. A successful non-null reply fills the checkboxes, a null reply shows the error dialog,
 * and a failed request shows the retry dialog.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;

class PrivilegeResponseListener implements ResultCallback2 {

	final PrivilegePage page;

	PrivilegeResponseListener(PrivilegePage page) {
		this.page = page;
	}

	@Override
	public void onResult(Object response, int statusCode, boolean failed) {
		handleResponse((JSONObject) response, statusCode, failed);
	}
	
	public void handleResponse(JSONObject response, int statusCode,
			boolean failed) {
		AppUtils.closeDialog(page.getActivity());
		if (!failed) {
			if (response != null) {
				// The checkbox fields must be bound before refreshCheckBoxes touches them.
				page.bindViews();
				// optInt yields 0 for a missing key, which leaves every box unchecked.
				page.permitType = response.optInt("join_permission");
				page.refreshCheckBoxes();
			} else {
				page.showErrorDialog();
			}
		} else {
			page.showRetryDialog();
		}
	}

}
