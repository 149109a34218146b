/*
 * PictureGridAdapter calls this when the grid renders an empty slot after its loaded pictures.
 */
package com.rallano.kk.pages.album.adapter;

public interface LoadMoreListener {
	public void onLoadMore();
}
