/*
 * Reads the intent extras to decide which creation flow to run: a room-creation page, a friend
 * picker for a new group chat, or a friend picker that invites friends into an existing room.
 * Optional game id and package-name extras are first parsed into gameId and gameName. Invitations
 * go through sendInvitations, which opens a dialog with a close callback and then passes the
 * selected users' ids to ChatRoomService along with a result callback.
 */
package com.rallano.kk.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.chat.room.CreateRoomPage;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatCreatorActivity extends BaseActivity  {
    /**
     * Defaults to group creation but is overwritten from the extras whenever they exist.
     */
    private CreateAction pageType = CreateAction.CREATE_GROUP;
    int gameId = 0;
    String gameName = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getIntent().getExtras();
        if (args == null) {
            Logger.error("no extras found in intent that start activity");
        } else {
            // Both game extras must be non-empty before either is used; a non-numeric id makes
            // parseInt throw.
            if (!TextUtils.isEmpty(args.getString("extra_game_id")) && !TextUtils.isEmpty(args.getString("extra_game_pkg_name"))) {
                this.gameId = Integer.parseInt(args.getString("extra_game_id"));
                this.gameName = this.getAppLabel(args.getString("extra_game_pkg_name"));
            }

            // If the extra is absent or holds another value, none of the branches match and no
            // page is shown.
            this.pageType = (CreateAction) args.getSerializable("extra_page_type");
            if (this.pageType == CreateAction.CREATE_ROOM) {
                this.openCreateRoom();
            } else if (this.pageType == CreateAction.CREATE_GROUP) {
                this.openCreateGroup();
            } else if (this.pageType == CreateAction.INVITE_FRIENDS) {
                // -1 marks a missing room id, so invitation only starts for ids of zero or more.
                int roomId = args.getInt("extra_room_id", -1);
                if (roomId >= 0) {
                    this.inviteFriends(roomId);
                }
            }

        }
    }

    private void openCreateRoom() {
        CreateRoomPage page = new CreateRoomPage(this);
        page.setUserSelection(new RoomCreateCallback(this));
        page.showWithData(true, true);
    }

    private void openCreateGroup() {
        this.showPage(FriendSelectPage.class,true,new GroupChatCallback(this));
    }

    private void inviteFriends(int roomId) {
        this.showPage(FriendSelectPage.class,true,new FriendInviteCallback(this,roomId));
    }

    /**
     * An empty or null selection only shows a short toast asking the user to pick friends, and
     * nothing is sent to the service.
     */
    void sendInvitations(List<FriendItem> friendIds, int roomId) {
        if (friendIds != null && friendIds.size() != 0) {
            AppUtils.openDialog(this, null,new CreatorCloseCallback(this));
            ChatRoomService.getInstance().inviteUsers(roomId, this.extractFriendIds(friendIds), new InviteResultCallback(this,this));
        } else {
            ToastUtil.showToast(this, "请选择邀请的好友", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Copies user ids in list order, so duplicate entries in the input stay duplicated in the
     * result.
     */
    private List<Integer> extractFriendIds(List<FriendItem> src) {
        ArrayList result = new ArrayList();
        int i = 0;

        for (int num = src.size(); i < num; ++i) {
            result.add(src.get(i).getUserId());
        }

        return result;
    }

    /**
     * Falls back to an empty string for an empty package name or when PackageManager cannot find
     * the package.
     */
    private String getAppLabel(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        } else {
            String label = "";

            try {
                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(packageName, 0);
                label = this.getPackageManager().getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
                ;
            }

            return label;
        }
    }


    // Instance state is intentionally neither restored nor saved.
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }
}
