/*
 * Holds a single label text view under the ItemHolder type.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.TextView;

public class LabelHolder implements ItemHolder {
	public TextView label;
}
