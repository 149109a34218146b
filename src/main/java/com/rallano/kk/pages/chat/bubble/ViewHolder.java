/*
 * Adds a general view reference to ProgressHolder's avatar, progress bar and button.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;

public class ViewHolder extends ProgressHolder {
	public View view;
}
