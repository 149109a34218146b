/*
 * Tells a paged response handler whether to replace the list (REFRESH) or append to it
 * (LOAD_MORE).
 */
package com.rallano.kk.pages.common;

public enum ListLoadMode {
	REFRESH,
	LOAD_MORE
}
