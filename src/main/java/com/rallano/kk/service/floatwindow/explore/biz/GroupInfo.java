/*
 * Holds the fields describing one group: id, type, name, notice, logo and member count.
 */
package com.rallano.kk.service.floatwindow.explore.biz;

import java.io.Serializable;

public class GroupInfo implements Serializable {
	public int groupId;
	public int groupType;
	public String groupName;
	public String groupNotice;
	public String logoUrl;
	public int memberCount;
}
