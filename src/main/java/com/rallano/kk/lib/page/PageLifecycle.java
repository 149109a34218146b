package com.rallano.kk.lib.page;

/**
 * Implemented by a page that wants to know when it enters the stack; PageManager calls onEnter
 * with the data the page is shown with.
 */
public interface PageLifecycle {

	void onEnter(Object data);
}
