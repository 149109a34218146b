/*
 * Keeps a reply row's text view, stored as the row's tag by ReplyListAdapter so a recycled row
 * skips the lookup.
 */
package com.rallano.kk.pages.thread;

import android.widget.TextView;

class ReplyViewHolder {
	TextView text;
	final ReplyListAdapter owner;
	ReplyViewHolder(ReplyListAdapter owner) {
		this.owner = owner;
	}
}
