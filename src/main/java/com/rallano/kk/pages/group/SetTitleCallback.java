/*
 * Handles the reply to setting a member's title. onStart leaves the loading dialog if it is the
 * current page. On success, the title becomes the tag of the item at the stored position, which
 * MemberAdapter shows in place of the default owner or admin label. The list is refreshed and a
 * toast confirms; a failure shows err_msg.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class SetTitleCallback extends ActionRequest {

	final GroupMemberListPage page;
	final int position;
	final String title;

	SetTitleCallback(GroupMemberListPage page, int what, JSONObject body,
			int position, String title) {
		super(what, body);
		this.page = page;
		this.position = position;
		this.title = title;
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
				GroupInfo member = (GroupInfo) page.memberAdapter
						.getItem(position);
				member.setTag(title);
				page.memberAdapter.notifyDataSetChanged();
				Toast.makeText(page.context, "设置群头衔成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(page.context, result.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
