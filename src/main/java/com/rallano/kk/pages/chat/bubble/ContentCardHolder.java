/*
 * Holds the logo image and content text views of a card row.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class ContentCardHolder extends ViewHolder {
    public ImageView logoView;
    public TextView contentView;
}
