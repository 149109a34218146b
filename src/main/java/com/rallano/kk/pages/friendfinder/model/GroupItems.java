package com.rallano.kk.pages.friendfinder.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 《GroupItems》
 * This class represents a group entity with its items.
 * </p>
 * 
 */
public class GroupItems {
	private Group group;
	private List items;

	/**
	 * The no-argument form starts with an empty Group and an empty list, never null.
	 */
	public GroupItems() {
		group = new Group();
		items = new ArrayList();
	}

	/**
	 * Keeps the caller's list itself, not a copy, and getItems returns that same list.
	 */
	public GroupItems(Group group, List items) {
		this.group = group;
		this.items = items;
	}

	public Group getGroup() {
		return group;
	}

	public List getItems() {
		return items;
	}
	
}
