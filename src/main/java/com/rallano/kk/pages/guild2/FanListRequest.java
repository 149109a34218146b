/*
 * Handles the fan-list response for FanSearchPage. It merges returned members into the page's
 * shared members list, keeps the current user's guild privilege in step, toggles load-more and
 * picks the status view. onStart clears the page's pending request before any result arrives.
 * onError and onSuccess then choose between the error view and no status view, depending on
 * whether members is empty.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

class FanListRequest extends ActionRequest {
	final FanSearchPage page;

	FanListRequest(FanSearchPage page, int actionId, JSONObject params) {
		super(actionId, params);
		this.page = page;
	}

	@Override
	public void onStart() {
		page.showStatus(LoadState.NONE, null);
		page.hideStatus();

		page.request = null;
	}

	@Override
	public void onResponse(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			// A missing err_code defaults to -1, so a result without one is treated as an error
			// and its err_msg is toasted.
			if (result.optInt("err_code", -1) == 0) {
				// The list is read from the top-level json, not from result.
				JSONArray jsonArray = json.optJSONArray("list");
				if (jsonArray != null) {
					JSONObject object = null;

					// Either counter being on page 1 means a fresh first page, so earlier entries
					// are dropped; later pages append.
					if (page.pageNo == 1 || page.searchPageNo == 1) {
						page.members.clear();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						page.members.add(object);
						// keep the current user's guild privilege in sync with the list
						if (object.optInt("user_id") == page.guildUser.userId) {
							// A zero or absent privilege leaves the stored value unchanged.
							if (object.optInt("guild_privilege", 0) != 0) {
								page.guildUser.guildPrivilege = object
										.optInt("guild_privilege", 0);
							}
						}
					}
					// An empty page means no more data, so load-more is turned off; any non-empty
					// page keeps it on.
					if (jsonArray.length() == 0) {
						page.setLoadMoreEnabled(false);
					} else {
						page.setLoadMoreEnabled(true);
					}

					page.memberAdapter.notifyDataSetChanged();
				} else {
					if (page.searching) {
						page.members.clear();
						page.memberAdapter.notifyDataSetChanged();
					}
					page.setLoadMoreEnabled(false);
				}
			} else {
				Toast.makeText(page.getActivity(),
						result.optString("err_msg", "未知"), Toast.LENGTH_SHORT)
						.show();
			}
			// This runs after both success and error codes, so an empty list shows the no-fans
			// message in either case.
			if (page.members.size() == 0) {
				page.showStatus(LoadState.MESSAGE_VIEW, "暂无粉丝");
			}
		}
	}

	@Override
	public void onError(int type, String error) {
		updateEmptyState();
	}

	@Override
	public void onSuccess() {
		updateEmptyState();
	}

	private void updateEmptyState() {
		if (page.members.size() == 0) {
			page.showStatus(LoadState.ERROR_VIEW, null);
		} else {
			page.showStatus(LoadState.NONE, null);
		}
	}

}
