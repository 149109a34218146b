/*
 * Caches the views of one verification notice row. VerificationMessageAdapter fills it when the
 * row is created and reuses it for later binds through the view tag.
 */
package com.rallano.kk.pages.main;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class VerificationMessageHolder {
	final VerificationMsgPage page;
	TextView categoryView;
	TextView timeView;
	ImageView avatarView;
	TextView titleView;
	TextView subtitleView;
	TextView subtitle2View;
	Button approveButton;
	TextView descriptionView;

	VerificationMessageHolder(VerificationMsgPage page) {
		this.page = page;
	}
}
