/*
 * Adds a button reference to the single label view from LabelHolder.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.Button;

public class ButtonHolder extends LabelHolder {
	public Button button;
}
