/*
 * Holds the cover, picture-count and name views of one album row so AlbumAdapter can reuse them.
 */
package com.rallano.kk.pages.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	final AlbumAdapter owner;
	ImageView cover;
	TextView pictureCount;
	TextView albumName;

	AlbumViewHolder(AlbumAdapter owner) {
		this.owner = owner;
	}
	
}
