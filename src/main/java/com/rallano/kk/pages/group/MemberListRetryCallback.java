/*
 * Callback for the member-list dialog; invoking it hides the quit page with animation.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.SimpleCallback;

class MemberListRetryCallback implements SimpleCallback {

	
	final GroupQuitPage page ;

	MemberListRetryCallback(GroupQuitPage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
