/*
 * Supplies the two tabs of GiftDispatchPage and relays their selection changes back to it. Pages
 * are created once and cached in the owner's pages array, so repeated createPage calls return the
 * same instance. The adapter is itself the SelectionListener given to each child page, and it
 * turns selected or deselected users into addMember or removeMember calls.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.PageBase;

import org.json.JSONObject;

class GiftDispatchPagerAdapter extends PageAdapter implements SelectionListener {
	final GiftDispatchPage owner;

	GiftDispatchPagerAdapter(GiftDispatchPage owner) {
		this.owner = owner;
	}

	@Override
	public PageBase createPage(int position) {
		if (owner.pages == null) {
			owner.pages = new PageBase[getCount()];
		}
		if (owner.pages[position] == null) {
			switch (position) {
			case 0:
				owner.pages[position] = new GuildMemberSelectPage(owner.getActivity(), this);
				break;
			case 1:
				owner.pages[position] = new FanSearchPage(owner.getActivity(), this);
				break;
			default:
				break;
			}
		}
		return owner.pages[position];
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void onSelectionChanged(JSONObject user, boolean selected) {
		if (selected) {
			owner.addMember(user);
		} else {
			owner.removeMember(user);
		}
	}
}
