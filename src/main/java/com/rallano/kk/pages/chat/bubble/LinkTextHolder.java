/*
 * Extends ProgressHolder with one text view.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.TextView;

public class LinkTextHolder extends ProgressHolder {
    public TextView textView;
}
