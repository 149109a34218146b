/*
 * Picker page for a conversation target. It offers recent chats plus header buttons that open the
 * group and friend pickers. On show it adds the headers, sets the adapter and starts
 * LoadConversationsTask through TaskRunner; the task filters and sorts the rows and hands them
 * back through ApplyConversationsTask, which calls notifyListChanged. A tapped row is reported to
 * callback: a group as JSON, anything else as a one-item list. The sub-pickers report through
 * forwardingCallback, which passes results on to the same callback.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.BaseListPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSelectPage extends BaseListPage implements View.OnClickListener {
    SelectionCallback callback;
    /**
     * Starts as an empty list so the adapter can count rows before loading finishes.
     */
    List conversations = Collections.emptyList();
    /**
     * Passed to the group and friend pickers so their results go through this page's callback.
     */
    private SelectionCallback forwardingCallback = new ForwardingSelectCallback(this);
    /**
     * Used by LoadConversationsTask to sort loaded rows, newest first.
     */
    Comparator sortComparator = new RecentOrderComparator(this);

    // lets LoadConversationsTask reach the private filter
    static List filterConversationsOf(ConversationSelectPage page, List conversationInfos) {
        return page.filterConversations(conversationInfos);
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public ConversationSelectPage(PageActivity activity) {
        super(activity);
        setTitle("选择对象");
        showBackButton(true);
        showRightButton(false);
        getListView().setBackgroundColor(this.context.getResources().getColor(R.color.color_ff));
    }

    /**
     * Adds two header rows: the picker buttons and a "recent chats" label. Click positions must
     * skip them.
     */
    protected void addHeaderViews() {
        View headrView = View.inflate(this.context, R.layout.page_conversation_select_list_header, null);
        headrView.findViewById(R.id.btn_group).setOnClickListener(this);
        headrView.findViewById(R.id.btn_friend).setOnClickListener(this);
        TextView headrRecent = (TextView) View.inflate(this.context, R.layout.listview_group, null);
        headrRecent.setText("最近聊天");
        ListView listView = getListView();
        listView.addHeaderView(headrView);
        listView.addHeaderView(headrRecent);
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        addHeaderViews();
        initList();
        // A callback passed as show data replaces one set through setCallback.
        if (data != null && (data instanceof SelectionCallback)) {
            this.callback = (SelectionCallback) data;
        }
    }

    private void initList() {
        setAdapter(new ConversationListAdapter(this));
        loadConversations();
    }

    private void loadConversations() {
        TaskRunner.execute(new LoadConversationsTask(this));
    }

    // keeps only group (1) and friend (2) conversations
    private List filterConversations(List conversationInfos) {
        List result = new ArrayList();
        for (RoomInfo conversation : (List<RoomInfo>) conversationInfos) {
            if (conversation != null && (conversation.roomId == 1 || conversation.roomId == 2)) {
                result.add(conversation);
            }
        }
        return result;
    }

    /**
     * Assumes the adapter is a BaseAdapter, which holds for the ConversationListAdapter set in
     * initList.
     */
    final void notifyListChanged() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemClick(ListView listView, View view, int position, long id) {
        RoomInfo conversation;
        if (this.callback != null) {
            // Removes the header offset. With the two headers, list position 2 maps to
            // conversation 0, and header taps give a negative index and are ignored.
            int index = position - getListView().getHeaderViewsCount();
            if (this.conversations != null && index >= 0 && index < this.conversations.size() && (conversation = (RoomInfo) this.conversations.get(index)) != null) {
                // type 1 is a group chat, anything else a friend
                if (conversation.roomId == 1) {
                    // If the JSON cannot be built, the tap is dropped without a callback.
                    JSONObject json = buildGroupJson(conversation);
                    if (json != null) {
                        this.callback.onConversationSelected(json);
                        return;
                    }
                    return;
                }
                // A friend is wrapped in a one-item list to match the multi-select callback.
                FriendItem contact = toContactItem(conversation);
                ArrayList listOfOne = new ArrayList(1);
                listOfOne.add(contact);
                this.callback.onConversationsSelected(listOfOne);
            }
        }
    }

    /**
     * Fields come from RoomInfo: the channel id is the group id, the title the name and notice the
     * logo URL. Returns null on JSONException after logging it.
     */
    private JSONObject buildGroupJson(RoomInfo room) {
        try {
            JSONObject json = new JSONObject();
            json.put("group_id", room.channelId);
            json.put("group_name", room.title);
            json.put("logo_url", room.notice);
            return json;
        } catch (JSONException e) {
            Logger.warn("JSONException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps the friend room's channel id, title and notice to the user id, name and avatar.
     */
    private FriendItem toContactItem(RoomInfo room) {
        FriendItem contact = new FriendItem();
        contact.setUserId(room.channelId);
        contact.setName(room.title);
        contact.setAvatarUrl(room.notice);
        return contact;
    }

    @Override
    protected void onBackClick(View view) {
        hideAnimated(true);
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (this.callback != null) {
            this.callback.onCancelled();
            return true;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group:
                activity.showPage(GroupSelectPage.class, true, this.forwardingCallback);
                return;
            case R.id.btn_friend:
                activity.showPage(FriendSelectPage.class, true, this.forwardingCallback);
                return;
            default:
                return;
        }
    }
}
