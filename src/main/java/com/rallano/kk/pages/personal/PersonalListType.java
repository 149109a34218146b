/*
 * Three personal lists; each selects PersonalDynamicPage's title, adapter, loader and row mapping.
 */
package com.rallano.kk.pages.personal;

enum PersonalListType {
	MY_POSY,
	MY_TAKE_PART,
	MY_LIKED;
}
