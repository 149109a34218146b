/*
 * Callback given to the quit page's loading dialog; when invoked, it hides that page with
 * animation.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

class QuitGuildCloseListener implements SimpleCallback {

	final QuitGuildPage page;

	QuitGuildCloseListener(QuitGuildPage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}

}
