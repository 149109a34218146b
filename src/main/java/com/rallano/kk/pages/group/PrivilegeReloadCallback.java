/*
 * Two-button callback for the member reload prompt: confirming loads the stored group's members
 * again, and cancelling hides the quit page.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.DualCallback;

class PrivilegeReloadCallback implements DualCallback {

	
	final GroupQuitPage page ;
	final int groupId;
	
	PrivilegeReloadCallback(GroupQuitPage page,int groupId) {
		this.page = page ;
		this.groupId = groupId ;
	}

	@Override
	public void onConfirm() {
		page.loadMembers(groupId);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
