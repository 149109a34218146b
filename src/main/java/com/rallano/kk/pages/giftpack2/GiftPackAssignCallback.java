/*
 * Adapts the gift pack manage page to the guild member picker: the picker may select at most the
 * page's remaining pack count, and the chosen members are passed on to be assigned the current
 * pack.
 */
package com.rallano.kk.pages.giftpack2;

import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.guild.GuildMemberSource;

import java.util.List;

class GiftPackAssignCallback implements GuildMemberSource {
	
	final GiftPackManagePage page;
	
	GiftPackAssignCallback(GiftPackManagePage page) {
		this.page = page;
	}

	@Override
	public int getMemberCount() {
		return page.remainCount;
	}

	@Override
	public void setMembers(List members) {
		// A null pack or an empty selection sends nothing, so no assignment request goes out.
		if (page.giftPackInfo != null && members.size() > 0) {
			page.assignTo(JsonUtils.getLong(page.giftPackInfo, "ka_id"), members);
		}
	}

}
