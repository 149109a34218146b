/*
 * Applies the reply to a gag or ungag request for one row of a GroupMemberListPage. When it
 * starts, it closes a loading dialog if one is on top. When err_code is 0, it sets the row's
 * status to 1 for action 4 (gag) or to 0 for action 5 (ungag), then redraws the list. Other codes
 * show err_msg in a toast.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class GagRequest extends ActionRequest {

	final GroupMemberListPage page;
	final int action;
	final int position;

	GagRequest(GroupMemberListPage page, int httpMethod, JSONObject body, int action, int position) {
		super(httpMethod, body);
		this.page = page;
		this.action = action;
		this.position = position;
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
				if (action == 4) {
					// The row is looked up through the adapter, so position is an adapter
					// position, as in handleMemberMenu.
					GroupInfo groupInfo = (GroupInfo) page.memberAdapter.getItem(position);
					groupInfo.setStatus(1);
				} else if (action == 5) {
					GroupInfo groupInfo = (GroupInfo) page.memberAdapter.getItem(position);
					groupInfo.setStatus(0);
				}
				page.memberAdapter.notifyDataSetChanged();
			} else
				Toast.makeText(this.page.activity, returnObj.optString("err_msg"), Toast.LENGTH_SHORT).show();
		}
	}

}
