package com.rallano.kk.lib.callback;

import java.util.List;

/**
 * Receives one page of list data: its items (T), the header (H) and footer (F) data of the list,
 * and the total count the list can reach (0 or less when unknown).
 */
public interface DataCallback<T, H, F> {

	void onResult(List<T> items, H header, F footer, int totalPage);
}
