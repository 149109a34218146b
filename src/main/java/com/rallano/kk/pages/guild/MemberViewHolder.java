/*
 * Holds the views of one member row so MemberListAdapter can rebind a recycled row without
 * repeating findViewById. It lives in the row's tag and also keeps the owning page.
 */
package com.rallano.kk.pages.guild;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder {

    final GuildMemberPage page;
    TextView catalogView;
    ImageView avatarView;
    TextView nicknameView;
    TextView titleView;
    TextView contributionView;
    Button setButton;
    TextView featsView;

    MemberViewHolder(GuildMemberPage guildMemberPage) {
        page = guildMemberPage;
    }
}
