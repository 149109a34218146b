package com.rallano.kk.pages.search;

import java.io.Serializable;

/**
 * This is Serializable because the page reads it from its Bundle with getSerializable.
 */
public interface SearchResultPage$SearchCallback<T> extends Serializable {
	public void onItemSelected(T t);
}
