/*
 * Holds the enabled flag that ShareData.setEnabled writes; starts false.
 */
package com.rallano.kk.common.share;

public abstract class ShareDataBase {

	/** 是否可用 */
	protected boolean enabled = false;
}
