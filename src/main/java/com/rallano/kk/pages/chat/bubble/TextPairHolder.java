/*
 * Adds primary and secondary text views to IconHolder's avatar; several bubble holders extend it.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.TextView;

public class TextPairHolder extends IconHolder {
	public TextView primaryText;
	public TextView secondaryText;
}
