/*
 * Says whether a page load replaces the list or adds the next page to it.
 */
package com.rallano.kk.pages.common;

public enum PageLoadMode {
	REFRESH, LOAD_MORE
}
