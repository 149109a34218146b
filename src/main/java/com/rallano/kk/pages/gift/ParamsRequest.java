/*
 * Request for the transfer form's field names. onStart closes the dialog opened by
 * loadTransitParams.
 */
package com.rallano.kk.pages.gift;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class ParamsRequest extends ActionRequest {

	final GiftTransferPage owner;
	
	
	ParamsRequest(GiftTransferPage owner, int actionType, JSONObject requestBody) {
		super(actionType, requestBody);
		this.owner = owner;
	}
    @Override
    public void onStart() {
        AppUtils.closeDialog(owner.getActivity());
    }
    
	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			int errCode = result.optInt("err_code", -1);
			if (errCode == 0) {
				// applyParams receives the whole response, so it reads params and kabox_id at the
				// top level, beside result.
				owner.applyParams(response);
			} else {
			    owner.showConfirm();
				Toast.makeText(owner.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * onSuccess and onError, like a non-zero err_code, offer the retry dialog before the base
	 * handling.
	 */
	@Override
	public void onSuccess() {
	    owner.showConfirm();
		super.onSuccess();
	}

	@Override
	public void onError(int status, String message) {
	    owner.showConfirm();
		super.onError(status, message);
	}
}
