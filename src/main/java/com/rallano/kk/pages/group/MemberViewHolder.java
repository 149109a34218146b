/*
 * Holds the looked-up views of one member row, so MemberAdapter can rebind a recycled row without
 * searching again.
 */
package com.rallano.kk.pages.group;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MemberViewHolder  {

	final MemberAdapter adapter;
	TextView catalogView;
	TextView nameView;
	ImageView logoView;
	TextView titleView;
	TextView kkIdView;
	Button setButton;

	public MemberViewHolder(MemberAdapter adapter) {
		this.adapter = adapter;
	}
}
