/*
 * Confirm-dialog listener that joins the group described by its JSON through GroupActions, using
 * the given page activity. Cancel does nothing, and the header is only stored.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONObject;

class ShowPageAction implements ConfirmCancelListener {

	final GuildHeaderView header;
	final PageActivity pageActivity;
	final JSONObject json;
	
	ShowPageAction(GuildHeaderView header, PageActivity pageActivity, JSONObject json) {
		this.header = header;
		
		this.pageActivity = pageActivity;
		this.json = json;
	}
	
	@Override
	public void onConfirm() {
		GroupActions.joinGroup(pageActivity, json);
	}

	@Override
	public void onCancel() {}
}
