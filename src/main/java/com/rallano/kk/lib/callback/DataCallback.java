package com.rallano.kk.lib.callback;

/**
 * Receives one page of list data (T items) with the header (H) and footer (F) data of the page.
 */
public interface DataCallback<T, H, F> {

	void onResult(java.util.List<T> items, H header, F footer);
}
