/*
 * Kinds of page; AnimatedPage starts as TYPE_NORMAL unless setType changes it.
 */
package com.rallano.kk.lib.page;

public enum PageType {
	TYPE_NORMAL, TYPE_DIALOG
}
