/*
 * Contract for receiving a raw member list and reporting how many members it holds.
 */
package com.rallano.kk.pages.guild;

import java.util.List;

public interface GuildMemberSource {
	
	public void setMembers(List gmlist);
	
	public int getMemberCount();

}
