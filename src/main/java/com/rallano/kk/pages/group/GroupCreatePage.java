/*
 * Form page for creating a group chat. It collects invited friends, a name, a join permission, a
 * search flag and an optional bound game from child pages. These report back through onShow
 * (friend list), onMessage (permission, name or game) and InviteFriendsCallback. The create button
 * builds the request JSON and sends it with CreateGroupCallback, which closes this page and passes
 * the new group to groupListener. When no name was entered, one is built from the selected
 * friends' names.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.guild.PrivilegeVerificationPage;
import com.rallano.kk.pages.personal.ModifyNamePage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_group_create)
public class GroupCreatePage extends AnimatedPage implements View.OnClickListener {
    @BindView(tagId = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(tagId = R.id.btn_comm_right, onClickListener = View.OnClickListener.class)
    private TextView mCommRight;
    @BindView(tagId = R.id.btn_comm_back, onClickListener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(tagId = R.id.layout_invite_friends, onClickListener = View.OnClickListener.class)
    private View mLayoutInviteFriends;
    @BindView(tagId = R.id.layout_group_name, onClickListener = View.OnClickListener.class)
    private View mLayoutGroupName;
    @BindView(tagId = R.id.cb_group_allow_search)
    private CheckBox mCBGroupAllowSearch;
    @BindView(tagId = R.id.tv_group_name)
    private TextView mTVGroupName;
    @BindView(tagId = R.id.layout_group_verification, onClickListener = View.OnClickListener.class)
    private View mLayoutGroupVerification;
    @BindView(tagId = R.id.layout_group_game_binding, onClickListener = View.OnClickListener.class)
    private View mLayoutGroupGameBinding;
    @BindView(tagId = R.id.tv_group_verification)
    private TextView mTVGroupVerification;
    @BindView(tagId = R.id.tv_group_game_binding)
    private TextView mTVGroupGameBinding;
    @BindView(tagId = R.id.btn_group_create, onClickListener = View.OnClickListener.class)
    private View mBtnGroupCreate;

    /**
     * Holds FriendItem objects. InviteFriendsCallback skips items already present, but onShow
     * appends its list without that check.
     */
    List selectedFriends = new ArrayList();
    /**
     * Uses the codes described at updateVerificationText and starts at 2, which needs
     * verification.
     */
    private int joinPermission = 2;
    /**
     * AllowSearchListener keeps this in step with the checkbox, 1 when checked and 2 when not. It
     * starts at 1 until the checkbox changes.
     */
    int enableSearch = 1;
    String groupName;
    private int bizId;
    private String gameName;
    /**
     * CreateGroupCallback calls handleArguments on this without a null check, so set it before a
     * create can succeed.
     */
    ArgumentsReceiver groupListener;

    public GroupCreatePage(PageActivity context) {
        super(context);
        initViews();
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGroupListener(ArgumentsReceiver listener) {
        this.groupListener = listener;
    }

    private void initViews() {
        mCommTitle.setText("创建群");
        mCommRight.setVisibility(View.GONE);
        // Shows the text for the starting code 2 before any child page has reported back.
        updateVerificationText(joinPermission);

        mCBGroupAllowSearch.setOnCheckedChangeListener(new AllowSearchListener(this));
    }

    @Override
    public void onShow(Object data) {
        // The list is appended rather than replaced. Refreshing with the current name rebuilds the
        // default name when none was entered.
        if (null != data && data instanceof List) {
            selectedFriends.addAll((List<FriendItem>) data);
            updateGroupName(groupName);
        }
        // Runs on every show, so a game given through setGameName before showing is displayed.
        updateGameBinding(gameName);
        super.onShow(data);
    }

    @Override
    public void onMessage(Object data) {
        // The result type picks the field: Integer sets the join permission, String the group
        // name, and GameItem the bound game id and name.
        // Only the permission codes 1 to 3 count: the game list hands back the game id it got.
        if (null != data && data instanceof Integer && (Integer) data >= 1 && (Integer) data <= 3) {
            joinPermission = (Integer) data;
            updateVerificationText(joinPermission);
        }
        if (null != data && data instanceof String) {
            groupName = (String) data;
            updateGroupName(groupName);
        }
        if (null != data && data instanceof GameItem) {
            GameItem item = (GameItem) data;
            bizId = item.getId();
            gameName = item.getName();
            updateGameBinding(gameName);
        }
        super.onMessage(data);
    }

    /**
     * @param state 验证方式 1：允许所有人加入群　2：需要验证　3：不允许任何人加入群
     */
    private void updateVerificationText(int state) {
        // Only codes 1 to 3 have their own text; any other code falls back to the permit-all text.
        if (state == 1) {
            mTVGroupVerification.setText(context.getResources().getString(R.string.privilege_permit_all));
        } else if (state == 2) {
            mTVGroupVerification.setText(context.getResources().getString(R.string.privilege_need_verification));
        } else if (state == 3) {
            mTVGroupVerification.setText(context.getResources().getString(R.string.privilege_permit_none));
        } else {
            mTVGroupVerification.setText(context.getResources().getString(R.string.privilege_permit_all));
        }
    }

    /**
     * Only the default branch writes the field; callers pass the field itself or set it
     * beforehand.
     */
    void updateGroupName(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            // With no friends selected the default is empty, so the name stays empty and the
            // create button refuses to send.
            this.groupName = buildDefaultGroupName();
            mTVGroupName.setText(this.groupName);
        } else {
            mTVGroupName.setText(groupName);
        }
    }

    private void updateGameBinding(String gameName) {
        // An empty name leaves the earlier text in place, so this never clears a shown binding.
        if (!TextUtils.isEmpty(gameName)) {
            mTVGroupGameBinding.setText(gameName);
        }
    }

    /**
     * Wraps all form values as DATA with the createUserGroup URL. CreateGroupCallback.onStart pops
     * the loading page opened here.
     */
    private void createGroup(String friendIdList, int joinPermission, int enableSearch, String groupName, int bizId, String gameName) {
        try {
            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            JSONObject dataObj = new JSONObject();
            dataObj.put("user_id", userInfo.userId);
            dataObj.put("friend_id_list", friendIdList);
            dataObj.put("join_permission", joinPermission);
            dataObj.put("enable_search", enableSearch);
            dataObj.put("group_name", groupName);
            dataObj.put("biz_id", bizId);
            dataObj.put("game_name", gameName);

            JSONObject json = new JSONObject();
            json.put("DATA", dataObj);
            json.put("URL", "/chat/createUserGroup");
            AppUtils.openPage(context, "正在请求,请稍候...");
            // The user object goes to the callback, which records the owner privilege for the new
            // group on it.
            ActionManager.getInstance().send(new CreateGroupCallback(this, 6, json, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            case R.id.layout_invite_friends:
                openInviteFriends();
                break;
            case R.id.layout_group_name:
                // The edited name comes back as a String through onMessage.
                new ModifyNamePage(context, context.getResources().getInteger(R.integer.max_length_15))
                        .showWithData(groupName, true);
                break;
            case R.id.layout_group_verification:
                // The chosen code comes back as an Integer from 1 to 3 through onMessage.
                new PrivilegeVerificationPage(context)
                        .setTitle(context.getString(R.string.privilege_verification_group))
                        .showWithData(joinPermission, true);
                break;
            case R.id.layout_group_game_binding:
                GameListPage gameListPage = new GameListPage(context);
                gameListPage.setSearchMode();
                // A picked game comes back as a GameItem through onMessage.
                gameListPage.showWithData(bizId, true);
                break;
            case R.id.btn_group_create:
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(context, "群名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Prefixes the game name when the group name already contains it. For example,
                // game "Go" and name "Go fans" become "Go_Go fans". The result is cut to 30
                // characters and stored back into groupName before sending.
                if (gameName != null && gameName.length() > 0 && groupName.contains(gameName)) {
                    StringBuilder result = new StringBuilder(gameName).append("_").append(groupName);
                    // The cap here is 30, which is separate from the max_length_15 limit used by
                    // the name editor and the default name.
                    int maxLengthGroupName = 30;
                    int length = result.length();
                    if (length > maxLengthGroupName) {
                        result.delete(maxLengthGroupName, length);
                    }
                    groupName = result.toString();
                }
                createGroup(buildFriendIds(), joinPermission, enableSearch, groupName, bizId, gameName);
                break;
        }
    }

    private void openInviteFriends() {
        NamedSelectionCallback callback = new InviteFriendsCallback(this);
        activity.showPage(FriendSelectPage.class, true, callback);
    }

    /**
     * Joins user ids with commas: ids 7, 9 and 12 give "7,9,12", and an empty list gives "".
     */
    private String buildFriendIds() {
        StringBuilder result = new StringBuilder();
        String pendingResult = "";
        int count = selectedFriends.size();
        if (count == 0) {
            pendingResult = "";
        } else {
            for (int i = 0; i < count; i++) {
                result.append(((FriendItem)selectedFriends.get(i)).getUserId());
                if (count - 1 != i) {
                    result.append(",");
                }
            }
            pendingResult = result.toString();
        }
        return pendingResult;
    }

    /**
     * Joins friend names with commas and cuts the result to the max_length_15 resource. For
     * example, names of 6, 4 and 8 characters join to 20 characters, and with a limit of 15 only
     * the first 15 are kept.
     */
    private String buildDefaultGroupName() {
        StringBuilder result = new StringBuilder();
        String pendingResult = "";
        int count = selectedFriends.size();
        if (count == 0) {
            pendingResult = "";
        } else {
            for (int i = 0; i < count; i++) {
                result.append(((FriendItem)selectedFriends.get(i)).getName());
                if (count - 1 != i) {
                    result.append(",");
                }
            }
            pendingResult = result.toString();

            int maxLen = context.getResources().getInteger(R.integer.max_length_15);
            if (pendingResult.length() > maxLen) {
                pendingResult = pendingResult.substring(0, maxLen);
            }
        }
        return pendingResult;
    }

}
