package com.rallano.kk.lib.page;

/**
 * Receives a result that one page chooses for another.
 */
public interface ResultListener<T> {

	void onResult(T result);
}
