/*
 * Shows the current user's verification messages with paging, clearing and per-item approval.
 * MessageLoadTask and MessageLoadResultTask do the loading and share pageIndex, messageList,
 * adapter and the list container with this page. ClearMessagesTask and ClearMessagesDoneTask do
 * the clearing. Each approve button carries its SystemNotice as its tag, approvingIds blocks
 * repeat taps, and the callbacks restore the button and store the new status. Item taps open the
 * matching guild, chat, member or room page.
 */
package com.rallano.kk.pages.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.guild.GuildInfoPage;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.remote.GuildActions;
import com.rallano.kk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_verification_msg_list)
public class VerificationMsgPage extends AnimatedPage implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows shown by the adapter, appended one page at a time in load order and emptied when the
     * list is cleared.
     */
    List<SystemNotice> messageList = new ArrayList<SystemNotice>();
    
    /**
     * Ids of notices whose approval has started; onClick ignores taps for ids in this set.
     * HandleRequestCallback removes an id when its request starts, and RoomInviteCallback removes
     * one on error.
     */
    Set approvingIds = new HashSet();
    
    /**
     * Page number passed to the store. It starts at 0 and grows by one for each non-empty page.
     */
    int pageIndex;
    
    /**
     * Read once when the page is built. Loading and clearing use this user, while the approval
     * paths read the current user again.
     */
    UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();;
    
    @BindView(id = R.id.lv_verification_msg_list, listener = AdapterView.OnItemClickListener.class)
    OverScrollListViewContainer mLvMsgListViewContainer;
    
    OverScrollListView listView;
    VerificationMessageAdapter adapter;
    
    @BindView(id = R.id.tv_comm_title)
    private TextView mTvTitle;
    
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mTvClearList;
    
    /**
     * 8 dp converted to pixels once, in the constructor.
     */
    int avatarPadding;

    public VerificationMsgPage(PageActivity c) {
        super(c);
        mTvTitle.setText("验证消息");
        mTvClearList.setText("清空");
        findView(R.id.btn_comm_back).setOnClickListener(this);
        mLvMsgListViewContainer.showPullToLoadMoreFooter();
        mLvMsgListViewContainer.setOnLoadMoreListener(new MsgLoadMoreListener(this));
        listView = mLvMsgListViewContainer.getOverScrollListView();
        adapter = new VerificationMessageAdapter(this);
        listView.setAdapter(adapter);
        avatarPadding = CommonUtils.dpToPx(activity, 8.0F);
        // The first page is requested as soon as the page is built.
        loadMessages();
    }

    @Override
    public void onShow(Object intentData) {
        super.onShow(intentData);
        // Both onShow and onResume zero the unread counter, so it is cleared on first display and
        // on every return.
        EventBus.getInstance().post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, KeyPair.of(6, 0));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, KeyPair.of(6, 0));
    }
    
    final void loadMessages() {
        TaskRunner.execute(new MessageLoadTask(this));
    }

    /**
     * Starts a guild join for the notice's group as the current user, with ApproveCallback
     * handling the outcome and the button.
     */
    private void approveJoinRequest(View button, SystemNotice sn) {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        GuildActions.joinGuild(activity, sn.groupId, user.userId, sn.title, null, true, true, new ApproveCallback(this, sn,  button));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_comm_back:
            hideAnimated(true);
            break;
        case R.id.btn_comm_right:
            // Clearing is started only when the list shows at least one row.
            if(messageList.size() != 0) {
                TaskRunner.execute(new ClearMessagesTask(this));
            }
            break;
        case R.id.btn_approve:
            SystemNotice sn = (SystemNotice) view.getTag();
            // The id is marked, and the button is disabled and relabelled "agreed", before any
            // request goes out, so a second tap is ignored.
            if (!approvingIds.contains(sn.id)) {
                approvingIds.add(sn.id);
                ((Button) view).setText("已同意");
                view.setEnabled(false);
                // Type 4 (room invite) enters the room. Type 1 with status 3 goes through the
                // guild join flow. Everything else sends a handle request, for example type 1 with
                // status 0, type 2 or type 3.
                if(sn.type == 4) { // 房间邀请
                    approveRoomJoin(view, sn);
                } else if(sn.type == 1 && sn.status ==3) {
                    approveJoinRequest(view, sn);
                } else { // 其他系统消息处理
                    sendHandleRequest(view, sn);
                }
            }
            break;
        }
    }

    private void approveRoomJoin(View inviteButton, SystemNotice sn) {
        ChatRoomJoiner.enterRoomById(activity, sn.sourceId, new RoomInviteCallback(this, sn, inviteButton));
    }

    private void handleRoomKick(SystemNotice sn) {
        final String kickContent = activity.getString(R.string.verification_msg_room_kick_out);
        // A notice whose content equals the kicked-out string does nothing when tapped.
        if(!kickContent.equals(sn.content)) { // 被踢出房间的消息不做处理
            // KickCallback sets status 4 after the first successful entry, so later taps take the
            // direct join branch.
            if(sn.status != 4) { // 进入房间，成功后标记状态
                ChatRoomJoiner.enterRoomById(this.activity, sn.sourceId,
                        new KickCallback(this, sn));
            } else { // 已标记则直接加入房间
                ChatRoomJoiner.joinRoomById(activity, sn.sourceId, null);
            }
        }
    }

    private void sendHandleRequest(View button, SystemNotice sn) {
        JSONObject jso = new JSONObject();
        try {
            JSONObject dataJson = new JSONObject();
            // Each type picks its endpoint and id fields. user_id and operation_type 1 are added
            // whatever the type is.
            if (sn.type == 3) {
                dataJson.put("friend_id", sn.sourceId);
                jso.put("URL", "/friend/handle");
            } else if(sn.type == 1) {
                dataJson.put("guild_id", sn.groupId);
                dataJson.put("handle_user_id", sn.sourceId);
                jso.put("URL", "/guild/handle");
            } else if(sn.type == 2) {
                dataJson.put("group_id", sn.groupId);
                dataJson.put("handle_user_id", sn.sourceId);
                jso.put("URL", "/chat/handle");
            }
            dataJson.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJson.put("operation_type", 1);
            jso.put("DATA", dataJson);
            ActionManager.getInstance().send(new HandleRequestCallback(this, 6, jso, sn, button));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Positions past the last message are ignored.
        if(position < messageList.size()) {
            SystemNotice sn = messageList.get(position);
            switch(sn.type) {
                case 1: // 公会 
                    // 启动公会详情主页
                    new GuildInfoPage(activity).showWithData(sn.groupId, true);
                    break;
                case 2: // 讨论组 
                    // Status 2 opens the group chat with the notice's title and logo; any other
                    // status opens the sender's member page.
                    if(sn.status == 2) {
                        new ChatPage(activity, KeyPair.of(1, sn.groupId), sn.title, sn.logoUrl)
                                .showWithData(null, true);
                    } else {
                        new MemberInfoPage(activity).showWithData(sn.sourceId, true);
                    }
                    break;
                case 3: // 个人
                    activity.showPage(MemberInfoPage.class, true, sn.sourceId);
                    break;
                case 4: // 房间
                    handleRoomKick(sn);
                    break;
            }
        }
    }
    
    
    /**
     * Compares badgeText with six role strings and shows the matching description. Any other text,
     * null included, hides the description view.
     */
    void bindRoleBadge(VerificationMessageHolder holder, String badgeText) {
        // Each branch looks up its string again, so a badge that matches nothing costs six
        // resource lookups.
        if(activity.getString(R.string.verification_msg_president).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_president_description));
        } else if(activity.getString(R.string.verification_msg_manager).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_manager_description));
        } else if(activity.getString(R.string.verification_msg_group_leader).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_group_leader_description));
        } else if(activity.getString(R.string.verification_msg_group_manger).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_group_manger_description));
        } else if(activity.getString(R.string.verification_msg_room_manger).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_room_manger_description));
        } else if(activity.getString(R.string.verification_msg_room_leader).equals(badgeText)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(activity.getString(R.string.verification_msg_room_leader_description));
        }  else {
            holder.descriptionView.setVisibility(View.GONE);
        }
    }
}
