/*
 * Holds the views of one fan row, found once when the row is inflated and reused when the adapter
 * recycles it.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FanViewHolder
{

    final FansMemberPage page;
    TextView catalogText;
    ImageView avatarView;
    TextView nicknameText;
    TextView titleText;
    TextView contributeText;
    Button setButton;
    TextView featsText;

    FanViewHolder(FansMemberPage fm)
    {
        page = fm;
    }
}
