/*
 * Handles the reply to ThirdKaDetailPage.loadDetail by closing the loading dialog on start. When
 * err_code is 0 it stores and binds the parsed gift; otherwise it offers to reload the same ka_id
 * and toasts err_msg.
 */
package com.rallano.kk.pages.gift.detail;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class DetailRequestCallback extends ActionRequest {

	final ThirdKaDetailPage page;
	final long kaId;

	DetailRequestCallback(ThirdKaDetailPage page, int method, JSONObject json,
			long kaId) {
		super(method, json);
		this.page = page;
		this.kaId = kaId;
	}
	
	@Override
	public void onStart() {
		AppUtils.closeDialog(page.getActivity());
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if(result != null) {
			// A missing err_code defaults to -1, so it takes the error branch instead of being
			// read as success.
			int code = result.optInt("err_code", -1);
			if(code == 0) {
				// parseGift is given the whole response, not the nested result object.
				GiftInfo gift = page.parseGift(response);
				page.giftInfo = gift;
				page.bindGift(gift);
			} else {
				page.confirmReload(kaId);
				String message = result.optString("err_msg");
				Toast.makeText(page.getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onSuccess() {
		page.confirmReload(kaId);
		super.onSuccess();
	}
	
	@Override
	public void onError(int code, String message) {
		page.confirmReload(kaId);
		super.onError(code, message);
	}
}
