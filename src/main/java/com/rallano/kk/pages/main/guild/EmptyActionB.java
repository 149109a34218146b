package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.CancelListener;

/**
 * Cancel listener that does nothing when the dialog is dismissed.
 */
class EmptyActionB implements CancelListener {

	final GuildHeaderView this$0;
	
	EmptyActionB(GuildHeaderView this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCancel() {}
}
