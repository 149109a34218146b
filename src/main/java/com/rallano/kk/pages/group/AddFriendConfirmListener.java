/*
 * Dialog handler for one member that keeps the member's id, nickname and remark. On confirm it
 * calls BlacklistHelper.removeFromBlacklist with these values; cancel does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.blacklist.BlacklistHelper;

class AddFriendConfirmListener implements ConfirmCancelListener {
	final MemberInfoPage owner;
	final int memberId;
	final String nickName;
	final String remark;

	AddFriendConfirmListener(MemberInfoPage owner, int memberId, String nickName, String remark) {
		this.owner = owner;
		this.memberId = memberId;
		this.nickName = nickName;
		this.remark = remark;
	}

	@Override
	public void onConfirm() {
		// The owner page's activity is the context, and the result callback keeps this listener so
		// it can reach the page's inBlacklist flag.
		BlacklistHelper.removeFromBlacklist(owner.activity, memberId, nickName, remark, new AddFriendResultCallback(this));
	}

	@Override
	public void onCancel() {
	}
}
