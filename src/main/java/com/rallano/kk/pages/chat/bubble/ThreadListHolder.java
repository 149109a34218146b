/*
 * Extends ImageViewHolder with a title, header, body and footer groups, and five row groups.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ThreadListHolder extends ImageViewHolder {
	public TextView title;

	public ViewGroup header;
	public ViewGroup body;
	public ViewGroup footer;

	public ViewGroup avatarRow;
	public ViewGroup contentRow;
	public ViewGroup actionRow;

	public ViewGroup statusRow;
	public ViewGroup extraRow;

	/**
	 * Starts empty, with room for seven entries before it grows.
	 */
	public ArrayList items = new ArrayList(7);
}
