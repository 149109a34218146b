/*
 * Receives the activation-code response and hands it to ActivationCodePage: on success with data
 * it refills the page's items and then shows the state, otherwise it only updates the state.
 */
package com.rallano.kk.pages.giftpack;

import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;

class ActivationCodeLoadCallback implements ResultCallback2 {
	final ActivationCodePage page;

	ActivationCodeLoadCallback(ActivationCodePage aPage) {
		page = aPage;
	}
	
	@Override
	public void onResult(Object responseData, int statusCode, boolean failed) {
		onResult((JSONObject) responseData, statusCode, failed);
	}

	public void onResult(JSONObject data, int statusCode, boolean failed) {
		if (!failed && data != null) {
			if (!failed) {
				page.fillItems(data);
				page.showState(failed);
			}
		} else {
			page.showState(failed);
		}
	}
}
