/*
 * Floating window listing voice rooms for the current game, loaded 20 per page into a
 * pull-to-refresh list, and joining one when tapped. Page state lives in pageIndex and messages,
 * shared with PullRefreshListener (back to page 1), PageLoadMoreListener (next page) and
 * RoomListCallback (clear on page 1, append otherwise). A tap runs checks in joinRoom and asks
 * ChatRoomService to join; on success JoinListedRoomCallback calls openChatWindow, which stores
 * the session and sends messages to ChatFloatWindow and FloatChatWindow.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.adapter.BlackShopAdapter;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.LayoutFloatWindow;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.standout.ui.WindowView;

public class VoiceRoomListWindow extends LayoutFloatWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    OverScrollListView listView;

    BlackShopAdapter adapter;

    /**
     * Rooms accumulated across loaded pages; the adapter is handed this same list.
     */
    List<RoomInfo> messages = new ArrayList<RoomInfo>();

    /**
     * 1-based page number sent with each fetch.
     */
    int pageIndex = 1;

    public VoiceRoomListWindow(StandOutWindowManager windowManager, Integer standoutKey) {
        super(windowManager, standoutKey);
        setDismissOnTouch(false);
        setDismissOnLeave(true);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLOATING;
    }

    @Override
    protected void populateContent(FrameLayout parentContainer) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fc_voice_room_list_window,parentContainer);
        bindViews(view);
    }

    private void bindViews(View root){
        TextView backButton = (TextView) root.findViewById(R.id.top_bar_left);
        backButton.setOnClickListener(this);
        this.listView = (OverScrollListView) root.findViewById(R.id.lv_voice_room_list);
        // setupList uses listView, so it must run after the lookup above.
        setupList();
    }

    @Override
    public boolean onWindowShow(WindowView window, Object params){
        // Fetches with the current pageIndex, which is not reset here, so after load-more a new
        // show requests the last page again and appends it.
        loadRooms();
        return super.onWindowShow(window, params);
    }

    @Override
    public void onClick(View view) {
        // The only view given this listener is the top bar back button, which returns by sending
        // idAttach to ChatFloatWindow.
        windowManager.sendData(ChatFloatWindow.class, idAttach, null);
    }

    private void setupList(){
        this.listView.setOnRefreshListener(new PullRefreshListener(this));
        this.listView.setOnLoadMoreListener(new PageLoadMoreListener(this));

        // The header is inflated without a parent and handed to the list to use as its refresh
        // header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_light_for_float_window, null);
        this.listView.setPullToRefreshHeaderView(headerView);

        boolean floatMode = true;
        this.adapter = new BlackShopAdapter(this.context,floatMode);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
    }

    final void loadRooms() {
        RoomState state = RoomState.getInstance();
        int gameId = state.getFloatWindow().id;
        // A float-window id below 1 skips the request, so no RoomListCallback runs for this call.
        if (gameId >= 1){
            ChatRoomService service = ChatRoomService.getInstance();
            service.fetchRoomPageByType(gameId, this.pageIndex, 20, new RoomListCallback(this));
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        RoomInfo info = (RoomInfo) this.listView.getItemAtPosition(position);
        // A null item is ignored.
        if (info != null){
            joinRoom(info);
        }
    }

    private void joinRoom(RoomInfo info) {
        int mGameId = info.roomId;
        // Room ids below 1 are treated as dissolved rooms and only show a toast.
        if (mGameId < 1) {
            GongHuiApplication.getInstance().showToast("房间已解散");
            return;
        }

        // Blocked only when RoomState.isDismissed() is true and the id differs from getMode(); the
        // same id goes on to join.
        if (RoomState.getInstance().isDismissed() && mGameId != RoomState.getInstance().getMode()) {
            Resources res = this.context.getResources();
            String warString = res.getString(R.string.join_voice_room_warning);
            // Falls back to a built-in text if the resource string is empty.
            if (warString == null || warString.length()==0){
                warString = "你已经在开黑房间中.";
            }
            GongHuiApplication.getInstance().showToast(warString);
            return;
        }
        // Success opens the chat window for this id through JoinListedRoomCallback.
        ChatRoomService.getInstance().joinRoom(mGameId, new JoinListedRoomCallback(this, mGameId));
    }

    void openChatWindow(RoomInfo roomInfo) {
        // Mode 9 plus the room id key the stored chat record; a null record means the GamePkgName
        // property was missing, and nothing opens.
        KeyPair messageRecord = buildMessageRecord(9, roomInfo.roomId, roomInfo.roomName, roomInfo.ip);
        if (messageRecord != null) {
            Bundle bundle = new Bundle();
            // These keys match those written to ChatRoomSettings in buildMessageRecord, and the
            // room ip is stored as the avatar URL.
            bundle.putSerializable("MsgStorage_Key", messageRecord);
            bundle.putSerializable("TargetName", roomInfo.roomName);
            bundle.putSerializable("TargetAvatarUrl", roomInfo.ip);
            FloatWindowService service = (FloatWindowService) context;
            service.saveSession(bundle);

            // ChatFloatWindow is sent idAttach first, then FloatChatWindow gets idBlur with the
            // room.
            windowManager.sendData(ChatFloatWindow.class, idAttach, null);
            windowManager.sendData(FloatChatWindow.class, idBlur, roomInfo);
        }
    }

    public KeyPair buildMessageRecord(int mode, int groupId, String mTalkName, String mTalkAvatar)
    {
        FloatWindowService service = (FloatWindowService) context;
        // GamePkgName is read from FloatWindowService; all settings below are stored under that
        // package name.
        String pkgName = (String) service.getProperty("GamePkgName");
        if (pkgName == null) {
            Logger.error("can not read property:GamePkgName from RemoteController!");
            return null;
        }
        ChatRoomSettings settings = ChatRoomSettings.getInstance(context);
        // saveChatRoom returns the KeyPair used as the session's message storage key; target name
        // and avatar are saved beside it.
        KeyPair store = settings.saveChatRoom(pkgName,mode, groupId);
        settings.putValue(pkgName, "TargetName", mTalkName);
        settings.putValue(pkgName, "TargetAvatarUrl", mTalkAvatar);
        return store;
    }
}
