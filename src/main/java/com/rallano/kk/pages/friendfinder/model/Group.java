/*
 * Holds a group's integer id and name, set only through the two-argument constructor; toString
 * prints just the name, as Group[Friends].
 */
package com.rallano.kk.pages.friendfinder.model;

/**
 * 《Group》
 * This class represents a Group entity
 * </p> 
 * 
 */
public class Group {
	private int id;
	private String name;
	
	public Group() {
		
	}
	
	public Group(int id, String name) {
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
		return "Group[" + name + "]";
	}
}
