/*
 * Callback given to the loading dialog opened by MemberInfoPage.loadMemberInfo; when invoked it
 * closes the member page with animation.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

class MemberInfoCancelListener implements SimpleCallback {
	final MemberInfoPage owner;

	MemberInfoCancelListener(MemberInfoPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback() {
		owner.hideAnimated(true);
	}
}
