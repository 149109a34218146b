package com.rallano.kk.pages.personal.model;

/**
 * An entry with a name, a subtitle and a selected state.
 */
public class ProfileEntry {
	/** Name */
	private String name;
	/** Subtitle */
	private String subtitle;
	/** This indicates whether this entry is selected. */
	private boolean selected;

	/**
	 * Plain holder: name and subtitle stay null and selected stays false until their setters are
	 * called.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

}
