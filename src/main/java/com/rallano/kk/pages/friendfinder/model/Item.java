package com.rallano.kk.pages.friendfinder.model;

/**
 *  《Item》
 * This class represents an Item entity that belongs to a group.
 */
public class Item {
	private int id;
	private String name;

	/**
	 * Both id and name are fixed here, and no setter changes them.
	 */
	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Item[" + id + ", " + name + "]";
	}
}
