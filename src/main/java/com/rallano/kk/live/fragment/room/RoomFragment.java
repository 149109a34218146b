/*
 * Runs a live room screen. The top is a video area sized to a 16:9 strip at full screen width in
 * portrait, and below it a two-page pager holds the chat and room-info pages, switched by a radio
 * tab strip with a sliding indicator. onViewCreated reads the anchor id argument, sizes the video
 * area, builds the child fragments and then enters the chat room through the shared ChatSender.
 * onDestroy releases that sender and leaves the room. Tab checks move the pager, while pager
 * scrolling moves the indicator and rechecks the matching tab.
 */
package com.rallano.kk.live.fragment.room;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.live.adapter.ViewPagerAdapter;
import com.rallano.kk.live.fragment.danmu.ChatFragment;
import com.rallano.kk.live.fragment.danmu.RoomInfoFragment;
import com.rallano.kk.live.fragment.vedio.PlayFragment;
import com.rallano.kk.pages.live.ChatSender;
import com.rallano.kk.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends Fragment
        implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, EventListener,
        TouchInterceptor {
    private ResizeRelativeLayout rootLayout;
    private FrameLayout videoContainer;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private PlayFragment playFragment;
    /**
     * Package-visible; created in initChildFragments and used for touch interception, back
     * handling and reconnect messages.
     */
    ChatFragment chatFragment;
    private RoomInfoFragment roomInfoFragment;
    private RadioGroup tabGroup;
    private View indicator;
    /**
     * Half the display width, one slot per pager page; onPageScrolled multiplies it by the page
     * position to place the indicator.
     */
    private int indicatorWidth;
    private int indicatorLeftMargin;
    /**
     * Id of the tab last acted on. selectChatTab sets it before checking the chat tab, so that
     * first check finds it equal and leaves the pager on its initial page.
     */
    private int checkedTabId = 0;
    /**
     * Read from the "anchor_id" argument and handed to every child fragment and to ChatSender for
     * entering and leaving the room.
     */
    int anchorId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (ResizeRelativeLayout) inflater.inflate(R.layout.live_room, null);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before the view is created; a missing key gives 0 by
        // Bundle.getInt's default.
        anchorId = getArguments().getInt("anchor_id");
        // Lets the chat fragment see touches anywhere in the room first, so it can react to taps
        // outside its own area.
        rootLayout.setOnInterceptTouchListener(this);
        videoContainer = (FrameLayout) rootLayout.findViewById(R.id.id_video);
        int videoWidth = DeviceInfo.getScreenWidth(getActivity());
        // Integer division rounds down, e.g. a width of 1080 gives 1080*9/16 = 607.
        int videoHeight = videoWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        videoContainer.setLayoutParams(params);
        viewPager = (ViewPager) rootLayout.findViewById(R.id.id_viewpager);
        this.indicator = this.rootLayout.findViewById(R.id.topNavIndicator);
        this.tabGroup = (RadioGroup) this.rootLayout.findViewById(R.id.rg_main);
        this.tabGroup.setOnCheckedChangeListener(this);
        // Runs after indicator and tabGroup are found, because setupIndicator and selectChatTab
        // use both of them.
        initChildFragments();
        // Comes after initChildFragments, so the play fragment is already registered as
        // ChatSender's playback listener when the room is entered.
        registerLiveListener();
        EventBus.getInstance().register(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatSender.getInstance().release();
        unregisterLiveListener();
        // Dropping the LOGIN_SUCCESS subscription stops onEvent from re-entering the room after
        // destruction.
        EventBus.getInstance().unregister(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the video fills the whole layout and interception is switched off, so
        // touches reach the player instead of the chat. Portrait restores the 16:9 size and the
        // interceptor; any other orientation leaves both as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params);
            rootLayout.setOnInterceptTouchListener(null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int videoWidth = DeviceInfo.getScreenWidth(getActivity());
            int videoHeight = videoWidth * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            videoContainer.setLayoutParams(params);
            rootLayout.setOnInterceptTouchListener(this);
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Returns whatever the chat fragment reports as consumed for this touch.
        return chatFragment.handleTouchOutside(ev);
    }

    private void initChildFragments() {
        setupIndicator();

        // 直播
        playFragment = PlayFragment.newInstance(anchorId);
        ChatSender.getInstance().setPlaybackListener(playFragment);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.id_video, playFragment);
        // Allows the commit even after state was saved, at the cost of the transaction possibly
        // not surviving a restore.
        beginTransaction.commitAllowingStateLoss();

        List<Fragment> fragments = new ArrayList<Fragment>();

        chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        // The chat fragment gets the id under "anchorId", a different key from the "anchor_id"
        // read by this fragment.
        args.putInt("anchorId", anchorId);
        chatFragment.setArguments(args);

        // 房间信息
        roomInfoFragment = RoomInfoFragment.newInstance(anchorId);

        fragments.add(chatFragment);
        fragments.add(roomInfoFragment);

        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        selectChatTab();
    }

    private void selectChatTab() {
        checkedTabId = R.id.rb_chat_room;
        this.checkTab(this.checkedTabId);
    }

    public void checkTab(int resId) {
        this.tabGroup.check(resId);
    }

    private void setupIndicator() {
        // Two tabs share the width, so on a 1080-pixel display the indicator is 540 pixels wide.
        indicatorWidth = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
        indicator.getLayoutParams().width = indicatorWidth;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        indicatorLeftMargin = 0;

        lp.leftMargin = indicatorLeftMargin;
    }

    /**
     * Returns true when the back press was used. In landscape it returns to portrait through the
     * player; in portrait the chat fragment decides.
     */
    public boolean onBackPressed() {
        boolean consumed;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playFragment.toggleFullscreen();
            consumed = true;
        } else {
            consumed = chatFragment.handleBackPressed();
        }

        return consumed;
    }

    // 注册通告监听
    private void registerLiveListener() {
        // Also called from onEvent after a login, creating a fresh listener on each entry.
        ChatSender.getInstance().enterRoom(anchorId, new RegisterListener(this));
    }

    // 注销通告监听
    private void unregisterLiveListener() {
        ChatSender.getInstance().leaveRoom(anchorId, new UnregisterListener(this));
    }

    @Override
    public void onEvent(Event msg) {
        switch (msg.type) {
            case LOGIN_SUCCESS:
                // Reports the re-entry with the anchor id, tells the user in the chat that it is
                // reconnecting, then enters the room again.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_re_enter_chat_room`" + anchorId + "``");
                chatFragment.showPlainMessage("网络连接失败,重连中...");
                registerLiveListener();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips the pager move when the tab is the one already recorded, such as the recheck done
        // after a swipe settles.
        if (checkedTabId != checkedId) {
            checkedTabId = checkedId;
            switch (checkedId) {
                case R.id.rb_chat_room:
                    viewPager.setCurrentItem(0, true);
                    break;

                case R.id.rb_room_info:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waits for the scroll to come to rest, so the checked tab follows the page the swipe
        // finally landed on.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            switch (this.viewPager.getCurrentItem()) {
                case 0:
                    this.checkTab(R.id.rb_chat_room);
                    break;

                case 1:
                    this.checkTab(R.id.rb_room_info);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.indicator.getLayoutParams();
        // With indicatorWidth 540, margin 0 and a 540-pixel indicator, position 0 at offset 0.5
        // gives 270, and position 1 at offset 0 gives 540.
        lp.leftMargin = indicatorWidth * position + indicatorLeftMargin
                + (int) (offset * (indicator.getWidth() + indicatorLeftMargin * 2));
        this.indicator.requestLayout();
    }

    @Override
    public void onPageSelected(int pos) {
        // Only a selection of page 0 rechecks a tab here; page 1 is matched by
        // onPageScrollStateChanged once scrolling is idle.
        if (pos == 0) {
            switch (this.viewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_chat_room);
                    break;
                case 1:
                    checkTab(R.id.rb_room_info);
                    break;
            }
        }
    }
}
