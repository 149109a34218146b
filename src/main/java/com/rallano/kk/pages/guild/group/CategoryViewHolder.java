/*
 * Caches a category row's name view in the row's tag, together with its adapter.
 */
package com.rallano.kk.pages.guild.group;

import android.widget.TextView;

class CategoryViewHolder {

	final CategoryAdapter adapter;
	TextView nameView;
	
	CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
