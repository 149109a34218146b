/*
 * Holds the cover, name and selection-flag views of one chooser row, plus the adapter that created
 * it.
 */
package com.rallano.kk.pages.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumChooserViewHolder {
	final AlbumChooserAdapter owner;
	
	ImageView cover;
	TextView name;
	ImageView selectedFlag;
	
	AlbumChooserViewHolder(AlbumChooserAdapter owner) {
		this.owner = owner;
	}
	
}
