/*
 * Holds one management grid entry: a label and an icon resource, and the icon resource also
 * selects the action on tap.
 */
package com.rallano.kk.pages.guild2;

class TeamManageItem {

	final TeamManagePage page;

	TeamManageItem(TeamManagePage page) {
		this.page = page;
	}
	public int iconRes;
	public String label;

}
