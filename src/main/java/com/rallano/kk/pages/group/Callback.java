package com.rallano.kk.pages.group;

/**
 * Single-method callback used by the group page listeners to hand over an untyped value.
 */
interface Callback {
	void accept(Object object);
}
