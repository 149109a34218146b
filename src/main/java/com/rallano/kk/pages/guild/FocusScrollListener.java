/*
 * Attached to the summary field: each time it gains focus, the page schedules a delayed scroll to
 * the bottom; losing focus does nothing.
 */
package com.rallano.kk.pages.guild;

import android.view.View;

class FocusScrollListener implements View.OnFocusChangeListener {
	
	final GuildIntroductionPage page;
	
	FocusScrollListener(GuildIntroductionPage guildIntroductionPage) {
		this.page = guildIntroductionPage;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if(focus){
			page.scrollToBottom();
		}
	}
}
