/*
 * Passes the name submitted on the rename page to updateTeamName, which sends it to the server as
 * the team's new name.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.personal.NameResultListener;

class TeamNameChangeListener implements NameResultListener {
	final TeamUpdateInfoPage page;

	TeamNameChangeListener(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onNameSubmitted(String name) {
		page.updateTeamName(name);
	}
}
