/*
 * Cancel listener that keeps the guild header and does nothing when cancelled.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.CancelListener;

class EmptyActionC implements CancelListener {

	final GuildHeaderView header;
	
	EmptyActionC(GuildHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onCancel() {}
}
