/*
 * Follows the same flow as the full-list loader, but for search results: rows go to
 * page.searchResults through addSearchResults, and the counter is searchCurrentPage. Each status
 * set on this request is copied into page.selectedPosition. A reply is applied only while its
 * status still equals that value, so when searches overlap only the latest one lands. It never
 * touches gotMore and shows no error view: onError, onSuccess and a handled reply all clear the
 * state view.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadPagedMembersCallback extends ActionRequest {

	final GroupMemberListPage page;
	final boolean refresh;

	LoadPagedMembersCallback(GroupMemberListPage page, int what, JSONObject body,
			boolean refresh) {
		super(what, body);
		this.page = page;
		this.refresh = refresh;
	}

	/**
	 * If one request gets status 3 and a newer one gets 4, page.selectedPosition ends as 4 and the
	 * first reply is dropped.
	 */
	@Override
	public void setStatus(int status) {
		super.setStatus(status);
		page.selectedPosition = status;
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
		// 只处理最近一次搜索请求的结果
		if (getStatus() == page.selectedPosition) {
			JSONObject result = data.optJSONObject("result");
			if (result != null) {
				if (result.optInt("err_code", -1) == 0) {
					if (refresh) {
						page.searchCurrentPage = 0;
						if (page.searchResults != null) {
							page.searchResults.clear();
						}
					}
					JSONArray list = data.optJSONArray("list");
					if (list != null) {
						page.addSearchResults(list);
					}
					// An empty page disables load-more only while a load-more is running; a
					// missing list enables it.
					if (list != null && list.length() <= 0) {
						if (page.memberListView.isLoadingMore()) {
							page.mLvContainerMemberList
									.setLoadMoreEnabled(false);
						}
					} else {
						page.mLvContainerMemberList
								.setLoadMoreEnabled(true);
					}
					page.searchCurrentPage++;
					page.setRightEnabled(page.canManageMembers());
				} else {
					Toast.makeText(
							page.context,
							result.optString("err_msg",
									"未知"), Toast.LENGTH_SHORT).show();
				}
				showNone();
			}
		}
	}

	@Override
	public void onError(int statusCode, String message) {
		showNone();
	}

	@Override
	public void onSuccess() {
		showNone();
	}

	private void showNone() {
		page.mLvContainerMemberList
				.showState(com.rallano.kk.common.ui.LoadState.NONE);
	}
}
