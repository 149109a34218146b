package com.rallano.kk.pages.chat.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.adapter.ChatRoomListAdapter;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.chat.join.RoomHistoryStore;

import java.util.List;

/**
 * Shows the room history kept in RoomHistoryStore. There is no paging, so onLoadMore stays the
 * base no-op.
 */
public class LocalListPage extends ListPageBase {
    ChatRoomListAdapter adapter;
    /**
     * Created lazily by onRefresh or reload. LocalLoadTask dereferences it, so it must exist
     * before that task runs.
     */
    RoomHistoryStore localStore;
    
    public LocalListPage(Context context) {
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
        // context must be a PageActivity, or the cast throws. No callback is passed.
        ChatRoomJoiner.joinRoomById((PageActivity) context, roomInfo.roomId, null);
    }

    @Override
    protected ListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new ChatRoomListAdapter(context);
        }
        return adapter;
    }

    @Override
    protected void onRefresh() {
        // Must be created before scheduling, because LocalLoadTask reads the store directly.
        if (localStore == null) {
            localStore = new RoomHistoryStore(GongHuiApplication.getInstance());
        }
        // History is read in a TaskRunner task; LocalLoadResultTask applies the result.
        TaskRunner.execute(new LocalLoadTask(this));
    }

    /**
     * Reads the history on the calling thread, unlike onRefresh, and leaves the state overlay
     * unchanged.
     */
    public void reload() {
        if (localStore == null) {
            localStore = new RoomHistoryStore(GongHuiApplication.getInstance());
        }
        List roomHistory = localStore.getHistory();
        this.adapter.setItems(roomHistory);
        adapter.notifyDataSetChanged();
    }
}
