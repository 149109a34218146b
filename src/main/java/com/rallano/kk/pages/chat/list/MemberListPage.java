package com.rallano.kk.pages.chat.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.adapter.ChatRoomListAdapter;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.chat.join.ChatRoomService;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fetched through fetchRoomInfo, three entries per request. A click only starts a join.
 */
public class MemberListPage extends ListPageBase {
    ChatRoomListAdapter adapter;
    List items = new ArrayList();
    int pageNo = 1;
    /**
     * Entries per request. For example, pageNo 2 with pageSize 3 asks for the second block of
     * three.
     */
    private int pageSize = 3;

    public MemberListPage(Context context) {
        super(context);
    }

    /**
     * <p>
     * Callback method to be invoked when an item in this AdapterView has been
     * clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access
     * the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this will be
     *                 a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        RoomInfo roomInfo = (RoomInfo) listView.getItemAtPosition(position);
        if (roomInfo != null) {
            // No callback is passed, so this page does nothing further after the join attempt.
            ChatRoomJoiner.joinRoomById((PageActivity) context, roomInfo.roomId, null);
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        // Created once, during the super constructor. The field has no initializer for that
        // reason.
        if (adapter == null) {
            adapter = new ChatRoomListAdapter(context, false,
                    true);
        }
        return adapter;
    }

    @Override
    protected void onRefresh() {
        // Page 1 makes MemberListLoadCallback replace the items instead of appending.
        pageNo = 1;
        loadMembers();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; the callback reads it when the result arrives.
        pageNo++;
        loadMembers();
    }

    private void loadMembers() {
        ChatRoomService crService = ChatRoomService.getInstance();
        crService.fetchRoomInfo(
                pageNo, pageSize, new MemberListLoadCallback(this));
    }

    public void reload() {
        pageNo = 1;
        loadMembers();
    }
}
