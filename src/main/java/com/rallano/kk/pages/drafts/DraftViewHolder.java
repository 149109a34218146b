/*
 * Caches a draft row's child views; imageContainer stays null until bindImages first fills the
 * gallery from imageStub.
 */
package com.rallano.kk.pages.drafts;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

class DraftViewHolder {
    TextView title;
	TextView time;
	TextView content;
	TextView postButton;
	View divider;
	ViewGroup imageContainer;
	ViewStub imageStub;
	final DraftListAdapter adapter;
	
	DraftViewHolder(DraftListAdapter adapter) {
	    this.adapter = adapter;
	}
}
