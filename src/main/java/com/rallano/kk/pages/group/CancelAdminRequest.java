/*
 * Applies a cancel-admin reply to a GroupMemberListPage. When it starts, it closes a loading
 * dialog if one is on top. When err_code is 0, it resets the row's role value (held in
 * memberCount) to 0 and moves the member to the end of the list being shown. During a search it
 * also moves the member in the full list, so the two lists stay in step. Server errors appear as
 * an err_msg toast.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class CancelAdminRequest extends ActionRequest {

	final GroupMemberListPage page;
	final int position;
	final GroupInfo member;

	CancelAdminRequest(GroupMemberListPage page, int httpMethod, JSONObject body, int position, GroupInfo member) {
		super(httpMethod, body);
		this.page = page;
		this.position = position;
		this.member = member;
	}

	@Override
	public void onStart() {
		if (this.page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) this.page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject returnObj = response.optJSONObject("result");
		if (returnObj != null) {
			int errCode = returnObj.optInt("err_code", -1);
			if (errCode == 0) {
				GroupInfo info = (GroupInfo) page.members.get(position);
				info.setMemberCount(0);
				// 撤销管理员后将该成员移到列表末尾
				if (TextUtils.isEmpty(page.keyword)) {
					page.members.remove(position);
					page.members.add(page.members.size(), member);
				} else {
					page.searchResults.remove(position);
					page.searchResults.add(page.searchResults.size(), member);
					if ((page.members != null) && (page.members.size() > 0)) {
						// indexOfMember returns members.size() when the user id is absent, so the
						// check below skips the move in that case.
						int index = page.indexOfMember(member);
						if (index < page.members.size()) {
							page.members.remove(index);
							page.members.add(page.members.size(), member);
						}
					}
				}
				page.memberAdapter.notifyDataSetChanged();
			} else
				Toast.makeText(page.activity, returnObj.optString("err_msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
