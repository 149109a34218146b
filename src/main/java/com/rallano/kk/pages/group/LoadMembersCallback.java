/*
 * Applies one page of the group's full member list to the owning page's shared state:
 * page.members, allGuildmembersCurrentPage, gotMore, load-more on the list container and its state
 * view. onStart calls refreshComplete and clears page.actionRequest, onResponse merges the rows,
 * onFinish calls onLoadComplete, and onError or onSuccess choose the state view. With refresh set,
 * a successful reply zeroes the counter and empties the list first, so its rows replace the old
 * ones.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadMembersCallback extends ActionRequest {

	final GroupMemberListPage page;
	final boolean refresh;

	LoadMembersCallback(GroupMemberListPage page, int what, JSONObject body,
			boolean refresh) {
		super(what, body);
		this.page = page;
		this.refresh = refresh;
	}

	@Override
	public void onFinish() {
		page.memberListView.onLoadComplete();
	}

	@Override
	public void onStart() {
		page.memberListView.refreshComplete();
		page.actionRequest = null;
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if (result != null) {
			// A reply without err_code reads as -1 and is treated as a failure shown in a toast.
			if (result.optInt("err_code", -1) == 0) {
				if (refresh) {
					page.allGuildmembersCurrentPage = 0;
					if (page.members != null) {
						page.members.clear();
					}
				}
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					page.addMembers(list);
				}
				// An empty page turns off load-more only when it answers a load-more. A missing
				// list counts as more to load.
				if (list != null && list.length() <= 0) {
					if (page.memberListView.isLoadingMore()) {
						page.mLvContainerMemberList.setLoadMoreEnabled(false);
						page.gotMore = false;
					}
				} else {
					page.mLvContainerMemberList.setLoadMoreEnabled(true);
					page.gotMore = true;
				}
				// The counter advances after any successful reply, an empty page included.
				page.allGuildmembersCurrentPage++;
				page.setRightEnabled(page.canManageMembers());
			} else {
				Toast.makeText(page.context, result.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
			updateListState();
		}
	}

	@Override
	public void onError(int statusCode, String message) {
		updateListState();
	}

	@Override
	public void onSuccess() {
		updateListState();
	}

	/**
	 * Shows the error view when no member is held, e.g. after a failed first load, and no state
	 * view otherwise.
	 */
	private void updateListState() {
		if (page.members.size() == 0) {
			page.mLvContainerMemberList
					.showState(com.rallano.kk.common.ui.LoadState.ERROR_VIEW);
		} else {
			page.mLvContainerMemberList
					.showState(com.rallano.kk.common.ui.LoadState.NONE);
		}
	}
}
