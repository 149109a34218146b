/*
 * Handles the reply to removing one member. onStart leaves the loading dialog if it is the current
 * page. On err_code 0, it deletes the row at the stored position from the list being shown. During
 * a search it also finds the same member in the full list and removes it there. Then it refreshes
 * the adapter and notifies the page; an error reply is shown as a toast.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class RemoveMemberCallback extends ActionRequest {

	final GroupMemberListPage page;
	final int position;
	final GroupInfo member;

	RemoveMemberCallback(GroupMemberListPage page, int what, JSONObject body,
			int position, GroupInfo member) {
		super(what, body);
		this.page = page;
		this.position = position;
		this.member = member;
	}

	@Override
	public void onStart() {
		if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if (result != null) {
			if (result.optInt("err_code", -1) == 0) {
				if (TextUtils.isEmpty(page.keyword)) {
					// The stored position must still index the same row, since the list is not
					// searched here.
					page.members.remove(position);
				} else {
					page.searchResults.remove(position);

					if (page.members != null && page.members.size() > 0) {
						int index = page.indexOfMember(member);
						// Removal from the full list is skipped unless indexOfMember gives an
						// index inside it.
						if (index < page.members.size()) {
							page.members.remove(index);
						}
					}
				}
				page.memberAdapter.notifyDataSetChanged();
				page.notifyMemberChanged();
			} else {
				Toast.makeText(page.context, result.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
