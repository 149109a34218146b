/*
 * Adapts the PageActivity given at construction to the webapp PageContextProvider interface, so
 * CompetitionAdController can open ad web pages from it.
 */
package com.rallano.kk.pages.main.match;

import com.rallano.kk.lib.page.PageActivity;

class PageContextProvider implements com.rallano.kk.common.webapp.PageContextProvider {
	final CompetitionAdController owner;
	private PageActivity activity;

	public PageContextProvider(CompetitionAdController owner, PageActivity activity) {
		this.owner = owner;
        this.activity = activity;
	}

	@Override
	public PageActivity getPageContext() {
		return activity;
	}

}
