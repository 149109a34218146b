/*
 * Receives guild bar data for the target page. If the data is non-null, it stores it and runs the
 * page's steps in order: fill in the guild row, append game rows, mark preselected rows, then
 * refresh the button and the list. A null response changes nothing.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GuildSpeakerTargetsCallback implements ResultCallback2<JSONObject> {

	final GuildSpeakerTargetPage page;

	GuildSpeakerTargetsCallback(GuildSpeakerTargetPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject response, int errCode, boolean fromCache) {
		if (response != null) {
			page.guildInfo = response;
			page.updateSelfItem();
			page.addGameItems();
			page.markPreselected();

			page.updateConfirmButton();
			page.targetAdapter.notifyDataSetChanged();
		}
	}

}
