/*
 * Adds a progress bar and an action button to IconHolder's avatar.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageButton;
import android.widget.ProgressBar;

public class ProgressHolder extends IconHolder {
	/**
	 * 进度条
	 */
	public ProgressBar progressBar;
	/**
	 * 操作按键
	 */
	public ImageButton actionButton;
}
