/*
 * Callback handed to the loading dialog opened by loadTeamInfo; when invoked, it sends the
 * activity back one page.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.SimpleCallback;

class TeamPageRefreshCallback implements SimpleCallback{
	final TeamUpdateInfoPage page;

	TeamPageRefreshCallback(TeamUpdateInfoPage page){
		super();
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.getActivity().goBack();
	}
}
