package com.rallano.kk.pages.chat.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.adapter.BlackShopAdapter;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of rooms of one roomType, requested 20 at a time. A successful join closes the parent
 * page.
 */
public class RoomListPage extends ListPageBase {
    /**
     * Must have no initializer: createAdapter assigns it during the super constructor, and an
     * initializer would run later and reset it to null.
     */
    BlackShopAdapter adapter;
    /**
     * Holds every page loaded so far. It is cleared only when a page-1 result arrives.
     */
    List items = new ArrayList();
    private int roomType = 0;
    int pageNo = 1;
    AnimatedPage parentPage = null;

    public RoomListPage(Context context, AnimatedPage animationPage) {
        super(context);
        parentPage = animationPage;
    }

    /**
     * Takes effect at the next load; call reload to refetch with the new type.
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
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
        // A null item is ignored.
        RoomInfo roomInfo = (RoomInfo) listView.getItemAtPosition(position);
        if (roomInfo != null) {
            // While RoomState reports dismissed, only the room whose roomId equals getMode() can
            // be joined. Any other room shows a warning toast instead.
            if (RoomState.getInstance().isDismissed()
                    && roomInfo.roomId != RoomState.getInstance().getMode()) {
                String message = context.getResources().getString(R.string.join_voice_room_warning);
                // Uses fixed text if the resource string is empty.
                if (message == null || message.length() == 0) {
                    message = "你已经在开黑房间中.";
                }
                GongHuiApplication.getInstance().showToast(message);
            } else {
                // context must be a PageActivity, or the cast throws.
                ChatRoomJoiner.joinRoomById((PageActivity) context, roomInfo.roomId, new JoinRoomCallback(this));
            }
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BlackShopAdapter(context, false);
        }
        return adapter;
    }

    @Override
    protected void onRefresh() {
        // Resetting to page 1 makes RoomListLoadCallback replace the items instead of appending.
        pageNo = 1;
        loadRooms();
    }

    @Override
    public void onLoadMore() {
        // The number is advanced before the request is sent. The callback reads it when the result
        // arrives.
        pageNo++;
        loadRooms();
    }

    private void loadRooms() {
        ChatRoomService crService = ChatRoomService.getInstance();
        crService.fetchRoomPageByType(
                roomType,
                pageNo, 20, new RoomListLoadCallback(this));
    }

    /**
     * Same as onRefresh, but callable from outside.
     */
    public void reload() {
        pageNo = 1;
        loadRooms();
    }

}
