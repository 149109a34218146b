/*
 * Runnable posted by GuildIntroductionPage.scrollToBottom; when run, it scrolls the page's
 * container fully down to its last content.
 */
package com.rallano.kk.pages.guild;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
	
	ScrollToBottomTask(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}

	final GuildIntroductionPage page;

	@Override
	public void run() {
		page.mSVContainer.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
