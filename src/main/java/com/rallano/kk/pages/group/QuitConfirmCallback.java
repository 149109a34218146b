/*
 * Handles the answer to the quit confirmation. Confirm dissolves the group for privilege 2 or
 * quits it for 0 and 1. It then removes the group's conversation (type 1, group id) from
 * FloatChatDataManager for any privilege, without waiting for the server reply. Cancel does
 * nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.service.floatwindow.chat.data.FloatChatDataManager;

import org.json.JSONObject;

class QuitConfirmCallback implements ConfirmCancelListener {

	
	final GroupQuitPage page;
	final JSONObject groupInfo;
	final int privilege;	

	QuitConfirmCallback(GroupQuitPage page, int privilege, JSONObject groupInfo) {
		this.page = page ;
		this.groupInfo = groupInfo ;
		this.privilege = privilege ;
	}
	@Override
	public void onConfirm() {
		if(privilege == 2){
			page.dissolveGroup(page.activity, groupInfo);
		}else if(privilege == 1||privilege==0){
			page.quitGroup(page.activity, groupInfo);
		}
		FloatChatDataManager.getInstance(page.activity).removeConversation(1, groupInfo.optInt("group_id"));
	}

	@Override
	public void onCancel() {
	}
}
