/*
 * Confirm listener that calls page.setMemberGag with the stored row position and code 4;
 * cancelling does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class OperationCallback implements ConfirmCancelListener {

	final GroupMemberListPage page;
	final int position;

	OperationCallback(GroupMemberListPage page, int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		page.setMemberGag(position, 4);
	}

	@Override
	public void onCancel() {
	}
}
