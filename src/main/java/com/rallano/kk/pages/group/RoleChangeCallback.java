/*
 * Applies a successful role-change reply. The member's role value becomes 1, and the member moves
 * from its old slot to just before the first ordinary member. This happens in the list being shown
 * and, during a search, in the full list too, so role-1 rows stay grouped above role-0 rows for
 * the section headers. onStart leaves the loading dialog if it is current, and an error reply
 * becomes a toast.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class RoleChangeCallback extends ActionRequest {

	final GroupMemberListPage page;
	final GroupInfo member;
	final int position;

	RoleChangeCallback(GroupMemberListPage page, int what, JSONObject body,
			GroupInfo member, int position) {
		super(what, body);
		this.page = page;
		this.member = member;
		this.position = position;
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
				member.setMemberCount(1);

				if (TextUtils.isEmpty(page.keyword)) {
					page.members.remove(position);

					// 插入到第一个普通成员之前
					int i = 0;
					// The scan runs after the removal, so the member's old slot is not counted.
					// With roles [2, 1, 0, 0], it stops at 2, giving [2, 1, 1, 0, 0]. With no
					// role-0 entry, the member is appended.
					for (Object info : page.members) {
						if (((GroupInfo) info).getMemberCount() == 0) {
							break;
						}
						i++;
					}
					page.members.add(i, member);
				} else {
					page.searchResults.remove(position);
					int i = 0;
					for (Object info : page.searchResults) {
						if (((GroupInfo) info).getMemberCount() == 0) {
							break;
						}
						i++;
					}
					page.searchResults.add(i, member);

					if (page.members != null && page.members.size() > 0) {
						// If indexOfMember gives an index outside the full list, the move there is
						// skipped.
						int index = page.indexOfMember(member);
						if (index < page.members.size()) {
							page.members.remove(index);

							int j = 0;
							for (Object info : page.members) {
								if (((GroupInfo) info).getMemberCount() == 0) {
									break;
								}
								j++;
							}
							page.members.add(j, member);
						}
					}

				}

				page.memberAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(page.context, result.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
