/*
 * Info page for a one-to-one chat. It shows the friend's avatar and name. Tapping the avatar opens
 * that friend's profile. Tapping the create-group button starts a friend picker through
 * CreateGroupCallback. That callback adds this friend to the chosen members and opens the group
 * creation page. The friend's id, name and avatar come in through the constructor and are read
 * later by that callback.
 */
package com.rallano.kk.pages.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.TitlePageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.utils.AppUtils;

@TitlePageLayout(R.layout.page_chat_info)
public class ChatInfoPage extends TitleBarPage implements View.OnClickListener {
    /**
     * Package-visible so CreateGroupCallback can copy it into the FriendItem it adds to the new
     * group's members.
     */
    int friendUid;
    String friendName, friendAvatar;

    @BindView(id = R.id.iv_friend_icon, listener = View.OnClickListener.class)
    private ImageView mIvFriendIcon;

    @BindView(id = R.id.tv_friend_name)
    private TextView mTvFriendName;

    @BindView(id = R.id.iv_create_group, listener = View.OnClickListener.class)
    private ImageView mIvCreateGroup;

    private boolean isFriend;

    public ChatInfoPage(PageActivity activity, int friendUid, String friendName, String friendAvatar) {
        super(activity);
        this.friendUid = friendUid;
        this.friendName = friendName;
        this.friendAvatar = friendAvatar;
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // data must be a non-null Boolean; a null or other type throws on the cast or unboxing.
        isFriend = (Boolean) data;
        populate();
    }

    private void populate() {
        this.setTitle("聊天信息");
        this.setRightVisibility(View.GONE);
        // Falls back to the large default avatar drawable when the URL gives no image.
        AppUtils.loadThumbnail(mIvFriendIcon, friendAvatar, R.drawable.user_default_avatar_big);
        mTvFriendName.setText(this.friendName);
    }

    private void openCreateGroup() {
        // The callback keeps this page so it can reach the activity and the friend fields once
        // members are chosen.
        NamedSelectionCallback callback = new CreateGroupCallback(this);
        FriendSelectPage page = new FriendSelectPage(activity);
        page.showWithData(callback, true);
    }

    @Override
    public void onClick(View view) {
        // Only the two views bound with a click listener above reach this switch; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.iv_friend_icon:
                // The friend uid is passed as the page data, and the flag given here is true.
                activity.showPage(MemberInfoPage.class, true, this.friendUid);
                break;

            case R.id.iv_create_group:
                openCreateGroup();
                break;
        }
    }
}
