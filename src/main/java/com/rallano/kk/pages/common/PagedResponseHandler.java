/*
 * Carries a paged list request and routes the reply to its PagedListPage. With err_code 0, the
 * array under "List", or under "list" if that key is absent, goes to applyResult and then to
 * onDataReceived. Any other code, including a missing one read as -1, shows err_msg as a toast and
 * reports null. A reply without a result object changes nothing, and both onError and onSuccess
 * call onLoadFailed.
 */
package com.rallano.kk.pages.common;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class PagedResponseHandler extends ActionRequest {
	final PagedListPage owner;
	final ListLoadMode loadMode;

	PagedResponseHandler(PagedListPage owner, int actionId, JSONObject data, ListLoadMode mode) {
		super(actionId, data);
		this.owner = owner;
		this.loadMode = mode;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result != null) {
			int errCode = result.optInt("err_code", -1);
			if (errCode == 0) {
				JSONArray items = null;
				if (response.has("List")) {
					items = response.optJSONArray("List");
				} else {
					items = response.optJSONArray("list");
				}

				owner.applyResult(items, loadMode);
				owner.onDataReceived(items);
			} else {
				Toast.makeText(owner.context, result.optString("err_msg"), Toast.LENGTH_SHORT).show();
				owner.onDataReceived((JSONArray) null);
			}
		}
	}

	@Override
	public void onError(int code, String errMsg) {
		owner.onLoadFailed();
	}

	@Override
	public void onSuccess() {
		owner.onLoadFailed();
	}
}
