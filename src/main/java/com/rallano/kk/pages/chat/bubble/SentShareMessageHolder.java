/*
 * Holds the logo, title and content views of a share message row.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class SentShareMessageHolder extends ViewHolder {

    public ImageView logoView;
    public TextView titleView;
    public TextView contentView;
}
