/*
 * Live room screen that places a video fragment in a 16:9 container above a pager holding the chat
 * fragment. Setup reads anchor_id, builds both child fragments, enters the chat room through
 * LiveRoomManager and listens for LOGIN_SUCCESS to re-enter. onDestroy clears the manager's
 * listener, leaves the room and unregisters. Orientation changes resize the video container and
 * turn root touch interception on in portrait and off in landscape. Back presses in landscape
 * toggle fullscreen; otherwise the chat fragment decides.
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
import android.widget.RelativeLayout;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.live.adapter.FragmentListAdapter;
import com.rallano.kk.live.fragment.chat.ChatFragment;
import com.rallano.kk.live.fragment.vedio.LiveVideoFragment;
import com.rallano.kk.pages.liveroom.LiveRoomManager;
import com.rallano.kk.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间
 */
public class LiveRoomFragment extends Fragment implements EventListener, OnInterceptTouchListener {

	/**
	 * Created in initPager. The room callbacks, touch interception and back handling all call into
	 * it.
	 */
	ChatFragment chatFragment;

    private ResizeRelativeLayout rootLayout;
    private FrameLayout videoContainer;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;

    private LiveVideoFragment videoFragment;

    /**
     * Read from the arguments in onViewCreated; it keys every report string and room call.
     */
    int anchorId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootLayout = (ResizeRelativeLayout) inflater.inflate(R.layout.live_room, null);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing argument gives 0.
        anchorId = getArguments().getInt("anchor_id");

        // Portrait starts with interception on, matching what onConfigurationChanged restores for
        // portrait.
        rootLayout.setOnInterceptTouchListener(this);

        videoContainer = (FrameLayout) rootLayout.findViewById(R.id.id_video);
        int screenW = DeviceInfo.getScreenWidth(getActivity());
        // The height is width * 9 / 16 with integer division; for example, a width of 1080 gives
        // 607.
        int heightVideo = screenW * 9 / 16;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW, heightVideo);
        videoContainer.setLayoutParams(lp);

        viewPager = (ViewPager) rootLayout.findViewById(R.id.id_viewpager);
        // initPager runs before enterChatRoom, so chatFragment exists when the enter callback
        // posts its message.
        initPager();

        enterChatRoom();

        // 注册监听
        EventBus.getInstance().register(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the video fragment that initPager registered as the manager's listener, then
        // leaves the room.
        LiveRoomManager.getInstance().clearListener();
        exitChatRoom();
        EventBus.getInstance().unregister(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(lp);
            // In landscape the video fills the layout, and touches go to the children without the
            // chat fragment's check.
            rootLayout.setOnInterceptTouchListener(null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int screenW = DeviceInfo.getScreenWidth(getActivity());
            int heightVideo = screenW * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW, heightVideo);
            videoContainer.setLayoutParams(lp);
            rootLayout.setOnInterceptTouchListener(this);
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // For a down event, the chat fragment's answer decides whether the root layout takes the
        // gesture from its children.
        return chatFragment.handleTouchOutside(ev);
    }

    private void initPager() {
        videoFragment = LiveVideoFragment.newInstance(anchorId);
        // The video fragment becomes the room manager's listener; clearListener in onDestroy
        // undoes this.
        LiveRoomManager.getInstance().setListener(videoFragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.id_video, videoFragment);
        ft.commit();

        List fragments = new ArrayList();
        chatFragment = new ChatFragment(anchorId);
        fragments.add(chatFragment);

        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count (one here), which keeps pages alive while they
        // are not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 处理用户后退
     */
    public boolean handleBackPressed() {
        // Returning true consumes the back press.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 处理横竖屏切换
            videoFragment.toggleFullscreen();
            return true;
        }
        return chatFragment.handleBackPressed();
    }

    private void enterChatRoom() {
		LiveRoomManager.getInstance().fetchRoom(anchorId, new EnterRoomCallback(this));
    }

    private void exitChatRoom() {
		LiveRoomManager.getInstance().leaveRoom(anchorId, new ExitRoomCallback(this));
    }

	/*
     * 重新进入房间
	 */
    @Override
    public void onEvent(Event event) {
        // 这里只处理LoginSuccess
        switch (event.type) {
        case LOGIN_SUCCESS:
            // On LOGIN_SUCCESS this reports the event, tells the user it is reconnecting and
            // fetches the room again with a new EnterRoomCallback.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_re_enter_chat_room`" + anchorId + "``");
            chatFragment.showSystemMessage("网络连接失败,重连中...");
            enterChatRoom();
            break;
        default:
            break;
        }
    }

}
