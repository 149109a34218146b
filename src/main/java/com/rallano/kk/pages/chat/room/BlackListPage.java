/*
 * Hosts an embedded room list in a title-bar page and refreshes it through the event bus. The
 * constructor builds the list once. Each show subscribes this page to room events, passes an
 * Integer argument down as the list's room type and clears the list's state. A later
 * ROOM_CHAT_DISMISS event reloads the list.
 */
package com.rallano.kk.pages.chat.room;

import android.view.View;
import android.widget.LinearLayout;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.list.RoomListPage;
import com.rallano.kk.pages.common.TitleBarPage;

/**
 * Page showing a list.RoomListPage inside layout_bs_container; the list is built once and refreshed on
 * show.
 */
@PageLayout(R.layout.page_black_shop_list)
public class BlackListPage extends TitleBarPage implements EventListener {
    
    @BindView(R.id.layout_bs_container)
    private LinearLayout mLinearLayout;
    
    private RoomListPage mChatList = null;
    
    public BlackListPage(PageActivity activity) {
        super(activity);
        
        setTitle("开黑列表");
        setRightVisibility(View.VISIBLE);
        initChatList();
    }
    
    /** 初始化聊天列表 */
    private void initChatList() {
        // This page is passed in as the list's host. mLinearLayout must already be bound when the
        // constructor reaches this point, because the list's view is added here once and reused on
        // every show.
        mChatList = new RoomListPage(activity, this);
        mLinearLayout.addView(mChatList.getView());
    }
    
    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case ROOM_CHAT_DISMISS:
            if (mChatList != null)
                mChatList.reload();
                break;
        default:
            break;
        }
    }
    
    @Override
    public void onShow(Object args) {
        // Subscribes on each show, so a room dismissed afterwards reloads the list through
        // onEvent.
        EventBus.getInstance().register(EventType.ROOM_CHAT_DISMISS, this);
        EventBus.getInstance().register(EventType.ROOM_CHAT_ACCESS_SUCCESS, this);
        
        // Any other argument, including null, leaves the room type unchanged, and the list state
        // is cleared either way.
        if (args != null && args instanceof Integer) {
            mChatList.setRoomType((Integer) args);
        }
        mChatList.clearState();
    }

}
