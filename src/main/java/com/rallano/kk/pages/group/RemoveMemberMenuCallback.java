package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.OptionSelectListener;
import com.rallano.kk.utils.GroupMemberUtil;

import org.json.JSONObject;

/**
 * Menu of a member that the current user may remove: option 0, "移除成员", asks for confirmation
 * and then removes the member from the group the page was opened for. This object is also the
 * removal request, so its reply closes the member page.
 */
class RemoveMemberMenuCallback extends ActionRequest implements OptionSelectListener {
	final MemberInfoPage page;

	RemoveMemberMenuCallback(MemberInfoPage page) {
		super(6, null);
		this.page = page;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			GroupMemberUtil.showRemoveMemberDialog(page.activity, page.memberId,
					GongHuiApplication.getInstance().getCurrentUser().userId, page.sourceId, this);
		}
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if (result != null && result.optInt("err_code", -1) == 0) {
			Toast.makeText(page.activity, "已移除该成员", Toast.LENGTH_SHORT).show();
			page.hideAnimated(true);
		} else if (result != null) {
			Toast.makeText(page.activity, result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
		}
	}
}
