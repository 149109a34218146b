/*
 * Carries a group join action and handles its reply for FriendFinderResultPage. When the action
 * starts, the page's wait dialog is closed. An err_code of 0 records the membership, reloads the
 * group list, marks the page's group as joined and opens its chat. One other code opens the
 * verification page, another is treated as already joined, and any other code shows err_msg in a
 * toast.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.group.JoinVerificationPage;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class JoinGroupRequest extends ActionRequest {
	final FriendFinderResultPage page;
	
	final int groupId;
	/**
	 * The group JSON the page showed, with group_id, group_name and logo_url, which the chat and
	 * verification pages use.
	 */
	final JSONObject requestBody;
	
	JoinGroupRequest(FriendFinderResultPage page, int reqId, JSONObject jsonRequest,
									int groupId, JSONObject requestBody) {
		super(reqId, jsonRequest);
		this.page = page;
		this.groupId = groupId;
		this.requestBody = requestBody;
	}

	@Override
	public void onStart() {
		AppUtils.closeDialog(page.activity);
	}

	@Override
	public void onResponse(JSONObject responseData) {
		JSONObject jsonResult = responseData.optJSONObject("result");
		// A reply without a result object is ignored and shows nothing to the user.
		if ( jsonResult == null ) {
			return;
		}
		
		// A missing err_code reads as -1 and falls through to the error toast.
		int errCode = jsonResult.optInt("err_code", -1);
		if ( errCode == 0 ) {
			// 成功
			GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(groupId, 0);
			GroupActions.loadGroupList(true);
			// 更新ITEM信息
			page.markJoined();
			page.openChat(requestBody);
			
		} else if ( errCode == 1200004 ) {
			// 需要验证
			page.getActivity().showPage(JoinVerificationPage.class, true, requestBody); 
		} else if ( errCode == 600007 ) { 
			// 已经是成员, 不需要再加群、进入聊天
			page.markJoined();
			page.openChat(requestBody);
		} else {
			Toast.makeText(page.activity, jsonResult.optString("err_msg", "未知错误"), Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
