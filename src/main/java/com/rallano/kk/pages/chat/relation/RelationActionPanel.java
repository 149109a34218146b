/*
 * Drives the friend and blacklist bar in a chat page. The constructor inflates the bar from a
 * stub, wires both buttons to onClick, and asks BlacklistHelper for the user's state;
 * ShieldStateCallback writes that state into isFriend and redraws the label. Clicks open
 * QuestionAlertDialogs whose listeners call back into the panel or BlacklistHelper, and their
 * result callbacks update isFriend and call refreshShieldText. Deleting a friend sends
 * DeleteFriendRequest, then onFriendDeleted fetches the cached friends, and helper tasks filter
 * out the user, store the list and show a toast. isFriend and activity are package-visible because
 * these helper classes use them.
 */
package com.rallano.kk.pages.chat.relation;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.remote.FriendActions;
import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationActionPanel implements View.OnClickListener {
    private int userId;
    private View parentView;
    private String nickName;
    private String logoUrl;

    PageActivity activity;
    private View rootView;
    private View addFriendView;
    private View shieldView;
    private TextView shieldText;
    private TextView addFriendText;
    /**
     * Written by ShieldStateCallback from the check result and by the add and blacklist result
     * callbacks. It selects both the label text and which dialog each button opens.
     */
    boolean isFriend = false;
    private boolean isBlacklisted = false;
    /**
     * Optional analytics tag. It is reported in addition to the normal report when the add button
     * sends a plain friend request; null means no extra report.
     */
    private String trackTag = null;

    public RelationActionPanel(PageActivity activity, View parentView,
                               int userId, String nickName, String logoUrl) {
        this.activity = activity;
        this.parentView = parentView;
        this.userId = userId;
        this.nickName = nickName;
        this.logoUrl = logoUrl;
        initViews();
    }

    public void setTrackTag(String tag) {
        this.trackTag = tag;
    }

    // 初始化操作好友关系的View
    private void initViews() {
        ViewStub stub = (ViewStub) parentView.findViewById(R.id.stub_chat_top);
        // A ViewStub is removed from the hierarchy once inflated, so this lookup and inflate
        // succeed only once for each parentView.
        this.rootView = stub.inflate();
        addFriendView = rootView
                .findViewById(R.id.layout_add_friend);
        shieldView = rootView
                .findViewById(R.id.layout_shield_msg);
        shieldText = (TextView) rootView.findViewById(R.id.tv_shield);
        addFriendText = (TextView) rootView.findViewById(
                R.id.tv_add_friend);

        addFriendView.setOnClickListener(this);
        shieldView.setOnClickListener(this);

        // Runs last so that shieldText already exists when the state callback calls
        // refreshShieldText.
        loadFriendState();
    }

    public View getView() {
        return rootView;
    }

    private void loadFriendState() {
        // For the current user no check runs. closeDialog is still called, just as
        // ShieldStateCallback does when a real check finishes, so both paths end the same way.
        if (userId == GongHuiApplication.getInstance().getCurrentUser().userId) {
            AppUtils.closeDialog(activity);
            return;
        }
        BlacklistHelper.checkBlacklist(activity, userId, new ShieldStateCallback(
                this));
    }

    /**
     * Picks one of four strings. Friend and blacklisted gives remove_from_black, friend only gives
     * cancel_shield, blacklisted only gives add_to_black, and neither gives shied_msg.
     */
    final void refreshShieldText() {
        if(isFriend){
            if(isBlacklisted){
                shieldText.setText(activity
                        .getString(R.string.remove_from_black));
            } else {
                shieldText.setText(activity.getString(R.string.cancel_shield));
            }
        } else {
            if(isBlacklisted){
                shieldText.setText(activity.getString(R.string.add_to_black));
            }else {
                shieldText.setText(activity.getString(R.string.shied_msg));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The add button checks isBlacklisted first, which opens the delete dialog. Next, isFriend
        // opens the confirmAddFriend dialog. Otherwise it reports analytics and sends a friend
        // request directly. The shield button chooses confirmAddFriend when isFriend is set, else
        // confirmBlacklist.
        if (view == addFriendView) {
            if (isBlacklisted) {
                confirmDelete(userId);
            } else if(isFriend){
                confirmAddFriend(userId, nickName, logoUrl);
            } else {
                // The fixed report fires only when the top page's class is exactly ChatPage; a
                // subclass does not match, because classes are compared with ==.
                if(activity.getPageManager().getTopPage().getClass() == ChatPage.class){
                    GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_msr_add`chat``");
                }
                if (this.trackTag != null) {
                    GongHuiApplication.getInstance().getDbHelper()
                            .reportQuietly(this.trackTag);
                }
                FriendActions.addFriendDefault(activity, userId,
                        "chat");

            }
        }else if(view == shieldView){
            if (isFriend) {
                confirmAddFriend(userId, nickName, logoUrl);
            }else {
                confirmBlacklist(userId, nickName, logoUrl);
            }
        }
    }

    private void confirmDelete(final int userId) {
        // Only the confirm button leads anywhere: DeleteFriendConfirm then calls deleteFriend with
        // this userId.
        QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
        dialog.setAlertText("确定删除好友");
        dialog.setTitle("删除好友");
        dialog.setConfirmText("删除");
        dialog.setCallback(new DeleteFriendConfirm(this, userId));
        dialog.show();
    }

    /**
     * 删除好友
     *
     */
    final void deleteFriend(int userId) {
        // Builds {DATA:{user_id: current user, friend_id: userId}, URL:"/friend/delete"} and sends
        // it as action code 6. If a put throws, neither the waiting page nor the request is
        // started.
        try {
            JSONObject json = new JSONObject();
            json.put("user_id", GongHuiApplication.getInstance()
                    .getCurrentUser().userId);
            json.put("friend_id", userId);
            JSONObject data = new JSONObject();
            data.put("DATA", json);
            data.put("URL", "/friend/delete");

            // Opens the waiting page before sending. DeleteFriendRequest.onStart calls goBack, and
            // DeleteFriendToastTask calls goBack again when the flow completes.
            AppUtils.openPage(activity, "正在请求,请稍候...");
            ActionManager.getInstance().send(
                    new DeleteFriendRequest(this, 6, data, userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onFriendDeleted(int userId) {
        // Reached from DeleteFriendRequest only after err_code 0. A zero id does nothing.
        // Otherwise the current user's cached friends are fetched, and FriendListCallback carries
        // the id on to the filter task.
        if (userId != 0) {
            CacheManager.getInstance().fetchFriends(
                    GongHuiApplication.getInstance().getCurrentUser().userId,
                    new FriendListCallback(this, userId), false);
            return;
        }
    }

    private void confirmBlacklist(final int userId, final String nickname,
                                  final String logoUrl) {
        // The nickname is formatted into the prompt as given; String.format renders a null
        // nickname as the text "null".
        QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
        dialog.setCallback(new BlacklistConfirm(this, userId, nickname,
                logoUrl));
        dialog.showWithButtons(
                String.format("确定把“%s”添加到黑名单吗？", nickname),
                activity.getString(R.string.btn_text_confirm),
                activity.getString(R.string.btn_text_cancel));

    }

    private void confirmAddFriend(final int userId, final String nickname,
                                  final String logoUrl) {
        // Follows the same dialog pattern with yes/no buttons. AddFriendConfirm keeps the user id,
        // nickname and logo and passes them to BlacklistHelper.removeFromBlacklist on confirm.
        QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
        dialog.setCallback(new AddFriendConfirm(this, userId, nickname,
                logoUrl));
        dialog.showWithButtons(
                String.format("是否要添加“%s”为好友？", nickname),
                activity.getString(R.string.btn_text_yes),
                activity.getString(R.string.btn_text_no));
    }

}
