/*
 * Mutable holder for one group's values (id, name, icon, owner, member count and limit, status,
 * description and tag), filled through setters. Every field has a setter, but group id, member
 * limit and description have no getter here, so they can be written yet not read back through this
 * class.
 */
package com.rallano.kk.pages.group;

public class GroupInfo {
	private int groupId;
	private String groupName;
	private String groupIcon;
	/**
	 * TransferGroupPage reads this as the id of the user who will receive the group.
	 */
	private int ownerId;
	private int memberCount;
	private int memberLimit;
	private int status;
	private String description;
	private String tag;

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setMemberLimit(int memberLimit) {
		this.memberLimit = memberLimit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
