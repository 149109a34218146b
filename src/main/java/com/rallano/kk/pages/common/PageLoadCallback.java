/*
 * Handles a list page's server reply. When the result object has err_code 0, it takes the array
 * under "List", or under "list" if that key is absent, appends it through ListPage.callAppendItems
 * and reports it to onDataReceived. A nonzero or missing code, read as -1, shows err_msg as a
 * toast and reports null. A reply without a result object changes nothing, and both onError and
 * onSuccess show the empty state.
 */
package com.rallano.kk.pages.common;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class PageLoadCallback extends ActionRequest {
	final ListPage owner;
	final PageLoadMode loadMode;

	PageLoadCallback(ListPage owner, int actionId, JSONObject data, PageLoadMode mode) {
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

				ListPage.callAppendItems(owner, items, loadMode);
				owner.onDataReceived(items);
			} else {
				Toast.makeText(owner.context, result.optString("err_msg"), Toast.LENGTH_SHORT).show();
				owner.onDataReceived((JSONArray) null);
			}
		}
	}

	@Override
	public void onError(int code, String message) {
		owner.showEmptyState();
	}

	@Override
	public void onSuccess() {
		owner.showEmptyState();
	}
}
