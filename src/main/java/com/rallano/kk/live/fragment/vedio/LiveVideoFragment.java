/*
 * Plays a live room's video stream and runs the overlay controls around it. Playback starts with
 * loadLiveInfo, whose answer is handled by ChannelLoadListener; applyLiveInfo picks the first
 * quality, wires the player listeners and calls checkNetworkAndPlay, which may ask for
 * confirmation off Wi-Fi before startPlayback. Widget commands arrive through onCommand to switch
 * streams, pause, resume, chat or share. The orientation field mirrors the configuration (1
 * portrait, 2 landscape) and decides layout, window flags and danmaku, while one handler carries
 * both the delayed hide task and guest-number updates. Event-bus listeners registered in
 * onViewCreated are unregistered in onDestroyView.
 */
package com.rallano.kk.live.fragment.vedio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.UCMobile.Apollo.SmartMediaPlayer.PlayerType;
import com.UCMobile.Apollo.VideoView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallano.kk.R;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.activities.SharePageActivity;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.GameScore;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.ui.MessageBoxHelper;
import com.rallano.kk.live.api.LivePlayApi;
import com.rallano.kk.live.api.model.RoomPlayInfo;
import com.rallano.kk.live.api.model.VideoQuality;
import com.rallano.kk.live.fragment.chat.LandscapeChatFragment;
import com.rallano.kk.live.fragment.vedio.widget.PlayerBottomWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerMiddleWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerTopWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerVolumeBrightWidget;
import com.rallano.kk.live.fragment.vedio.widget.WidgetCommandListener;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.pages.liveroom.LiveRoomListener;
import com.rallano.kk.pages.liveroom.LiveRoomManager;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoFragment extends android.support.v4.app.Fragment implements View.OnClickListener, EventListener, WidgetCommandListener, LiveRoomListener{

    static {
        // A loading failure is logged rather than thrown, so the class still initializes without
        // the native player libraries.
        try {
            System.loadLibrary("renderer");
            System.loadLibrary("ffmpeg");
            System.loadLibrary("u3player");
        } catch (UnsatisfiedLinkError e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Delay before the controls hide on their own; it is also the duration of both the show and
     * hide animations.
     */
    private final int                               hideDelayMs         = 15000;
    private final int                               pollIntervalMs      = 20;
    /**
     * landscapeOrientation and portraitOrientation go to setRequestedOrientation, where 0 and 1
     * are the platform's landscape and portrait values. sensorMode, 2, is compared with
     * Configuration.orientation, where 2 means landscape.
     */
    private final int                               landscapeOrientation = 0;
    private final int                               portraitOrientation = 1;
    private final int                               sensorMode          = 2;

    /**
     * Set only through newInstance; loadLiveInfo, loadStream, chat sending and the statistics
     * strings all read it.
     */
    int                                             liveId;
    private FrameLayout                             rootLayout;
    private PlayerTopWidget                         topBar;
    private RoomPlayInfo                            liveInfo;
    private List                                    streamList;
    GestureDetector                                 gestureDetector;
    private OrientationEventListener                orientationListener;
    PlayerBottomWidget                              bottomBar;
    private String                                  chatDraft;
    /**
     * Last known Configuration.orientation, read in onViewCreated and updated in
     * onConfigurationChanged.
     */
    private int                                     orientation;
    PlayerVolumeBrightWidget                        volumeBrightWidget;
    PlayerMiddleWidget                              middleWidget;
    /**
     * Stays null until the first room update. onRoomUpdated refreshes it even in landscape, so
     * portrait setup shows the latest number.
     */
    String                                          guestNumber          = null;

    /**
     * Changed only by the show and hide animation listeners; the touch listener reads it to pick
     * which way to toggle.
     */
    boolean                                         controlsVisible      = true;
    private Runnable                                hideControlsTask     = new ControlsHideTask(this);
    /**
     * Shared by the hide task and guest-number messages, so onDestroyView clears both with one
     * call.
     */
    private Handler                                 handler              = new GuestNumberHandler(this);

    private View.OnTouchListener touchListener         = new VideoTouchListener(this);

    VideoView                                       videoView;

    boolean                                         playbackAllowed      = true;
    boolean                                         chatEnabled          = true;
    long                                            startTimeMs          = 0;
    int                                             pendingState         = 0;
    /**
     * playUrl is the address handed to the player. streamUrl holds the current stream name and
     * stays null until a stream is known; loadStream uses that to choose between a full reload and
     * a single-stream request.
     */
    String                                          playUrl;
    String                                          streamUrl            = null;

    /**
     * Creates the fragment for one live room. liveId must be set before the view is created,
     * because onViewCreated starts loading.
     */
    public static LiveVideoFragment newInstance(int liveId) {
        LiveVideoFragment f = new LiveVideoFragment();
        f.liveId = liveId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInfo = new RoomPlayInfo();
        streamList = new ArrayList();
        // OrientationEventListener starts disabled, so auto-rotation runs only after
        // toggleFullscreen enables it.
        orientationListener = new AutoRotateListener(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.video_fragment, null);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialize layout
        orientation = getResources().getConfiguration().orientation;
        gestureDetector = new GestureDetector(getActivity(), new GestureListener(this));
        rootLayout.setOnTouchListener(touchListener);
        topBar = (PlayerTopWidget) view.findViewById(R.id.layout_top_bar);
        topBar.setListener(this);
        bottomBar = (PlayerBottomWidget) view.findViewById(R.id.layout_bottom_bar);
        bottomBar.setListener(this);
        volumeBrightWidget = (PlayerVolumeBrightWidget) view.findViewById(R.id.widget_volume);
        middleWidget = (PlayerMiddleWidget) view.findViewById(R.id.widget_middle);
        middleWidget.setListener(this);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        videoView.setBackgroundResource(R.color.color_00);

        // Init view data.
        topBar.initPortraitViews();
        bottomBar.setupPortraitLayout(rootLayout, guestNumber);
        // Schedules the first automatic hide 15 seconds after the view appears.
        handler.postDelayed(hideControlsTask, hideDelayMs);
        loadLiveInfo();

        // Register event listener
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().register(EventType.RECEIVE_LIVE_MESSAGE, this);
        EventBus.getInstance().register(EventType.UPDATE_LIVE_ROOM, this);
    }

    /**
     * Triggered when the screen orientation changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reset video area width and height
        orientation = newConfig.orientation;
        // A value of 2 means landscape, and the video then fills the parent.
        if (sensorMode == orientation) { // Horizontal screen
            topBar.initLandscapeViews(liveInfo.getTitle(), streamList);
            bottomBar.setupLandscapeLayout(rootLayout, getActivity());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            videoView.getHolder().setFixedSize(params.height, params.width);
        } else if (portraitOrientation == orientation) { // revert to Vertical screen mode
            topBar.initPortraitViews();
            bottomBar.setupPortraitLayout(rootLayout, guestNumber);
            int screenWidth = DeviceInfo.getScreenWidth(getActivity());
            // Keeps a 16:9 box; for example, width 1080 gives 1080 * 9 / 16 = 607 after integer
            // division.
            int screenHeight = screenWidth * 9 / 16;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            params.height = screenHeight;
            params.width = screenWidth;
            videoView.getHolder().setFixedSize(screenWidth, screenHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Danmaku is paused or stopped only while in landscape.
        if (orientation == sensorMode) {
            bottomBar.pauseDanmaku();
        }

        // Resumes only when a play URL exists. Switching streams empties playUrl, so a resume
        // during a switch does not restart the old stream.
        if (!TextUtils.isEmpty(playUrl)) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientation == sensorMode) {
            bottomBar.stopDanmaku();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the player and the orientation sensor, then drops every pending hide task and
        // message so none reaches a destroyed view.
        videoView.stopPlayback();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        handler.removeCallbacksAndMessages(null);

        // UnRegister event listener
        EventBus.getInstance().unregister(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().unregister(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().unregister(EventType.RECEIVE_LIVE_MESSAGE, this);
        EventBus.getInstance().unregister(EventType.UPDATE_LIVE_ROOM, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCommand(int command, Object param, int state) {
        // Every command returns true, whether or not its code is handled.
        switch (command) {
        case 2: // Click landscape mode
            // Statistics => Statistical switching screen
            GongHuiApplication.getInstance().getDbHelper().reportQuietly( //
                    "live_btn_fullscreen`" + liveId + "``");
            toggleFullscreen();
            break;
        case 1:
            // This command leaves landscape first and exits the room only from portrait.
            if (orientation == sensorMode) { // Revert to portrait mode
                toggleFullscreen();
            } else if (orientation == portraitOrientation) { // eventual exit room
                // The parent fragment's activity must be a LiveRoomActivity, or the cast throws.
                LiveRoomActivity activity = (LiveRoomActivity) getParentFragment().getActivity();
                activity.exitRoom();
            }
            break;
        case 7: // Switch to another stream
            // Clearing playUrl before the request means a failed request leaves nothing for
            // onResume to restart.
            videoView.stopPlayback();
            playUrl = "";
            middleWidget.updateState(View.GONE, View.GONE,
                    getResources().getString(R.string.text_video_tip_2));
            // param must be a VideoQuality here.
            loadStream(((VideoQuality) param).getStreamName());
            break;
        case 3:
            bottomBar.setChatState(state, rootLayout, getActivity());
            break;
        case 6:
            // Reloads the current stream; when no stream name is known yet, this falls back to a
            // full loadLiveInfo.
            loadStream(streamUrl);
            break;
        case 4: // Pause the video playback
            videoView.pause();
            bottomBar.setPlayState();
            break;
        case 5: // Start the video playback
            videoView.start();
            bottomBar.setPauseState();
            break;
        case 8: // Horizontal conversation event, popup typing window for landscape mode
            // The landscape chat dialog receives the unsent draft, the play state and the danmaku
            // state so it can mirror the bottom bar.
            LandscapeChatFragment chatFragment = new LandscapeChatFragment();
            chatFragment.setVideoController(this);
            Bundle bundle = new Bundle();
            bundle.putString("chat_content", chatDraft);
            bundle.putBoolean("video_status", bottomBar.getVideoState());
            bundle.putInt("danmaku_status", bottomBar.getChatState());
            chatFragment.setArguments(bundle);
            chatFragment.show(getActivity().getSupportFragmentManager(), "landspace_chat");
            break;
        case 9: // Send text messages
            // param must be a String; after sending, the draft is cleared in both the bar and the
            // field.
            LiveRoomManager.getInstance().sendRoomMessage(liveId, (String) param);
            bottomBar.resetInput();
            chatDraft = "";
            hideControls();
            break;
        case 10:
            // String concatenation turns a null param into the text "null".
            chatDraft = "" + param;
            bottomBar.setInputText(chatDraft);
            break;
        case 11:
            // Same reload as command 6, but it first shows the middle widget's loading tip.
            middleWidget.updateState(View.VISIBLE, View.GONE,
                    getResources().getString(R.string.text_video_tip_2));
            loadStream(streamUrl);
            break;
        case 12:
            // Statistics => Click on share button
            GongHuiApplication.getInstance().getDbHelper().reportQuietly( //
                    "live_btn_share`" + liveId + "``");
            shareLive();
            break;
        }
        return true;
    }

    /**
     * Getting playback URL from server
     */
    public void loadLiveInfo() {
        // The current Wi-Fi state is sent along with the request.
        LivePlayApi.requestPlayInfo(//
                liveId, //
                GongHuiApplication.getInstance().getCurrentUser().userId, //
                0, //
                NetworkUtils.isWifi(getActivity()), //
                new ChannelLoadListener(this));
    }

    /**
     * Apply video stream info into UI
     * @param info  Video stream info
     */
    public void applyLiveInfo(RoomPlayInfo info) {
        // A null info keeps the previous liveInfo and stream choice, yet the player is still
        // configured and started below.
        if (null != info) {
            liveInfo = info;
            ArrayList infos = liveInfo.getPlayInfos();
            if (null != infos) {
                streamList = infos;
                // The first entry of the quality list becomes the default stream.
                if (streamList.size() > 0) {
                    playUrl = ((VideoQuality) streamList.get(0)).getPlayUrl();
                    streamUrl = ((VideoQuality) streamList.get(0)).getStreamName();
                }
            }
        }
        // Listeners are attached on every call, replacing any set earlier; startTimeMs is taken
        // just before the info and prepared listeners are set.
        videoView.setPlayerType(PlayerType.R2_PLAYER);
        videoView.setStatisticHelper(new StatisticsUploadListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnBufferingUpdateListener(new BufferingListener(this));
        startTimeMs = System.currentTimeMillis();
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        // Passing true shows the non-Wi-Fi warning before playing.
        checkNetworkAndPlay(true);
    }

    public void loadStream(String streamName) {
        // Without a known stream name, the whole play info is fetched again and streamName is
        // ignored.
        if (streamUrl == null) {
            loadLiveInfo();
        } else {
            // On success, LiveInfoCallback stores streamName as streamUrl and plays the returned
            // URL.
            LivePlayApi.requestResource(liveId, GongHuiApplication.getInstance().getCurrentUser().userId, streamName, 0, //
                    new LiveInfoCallback(this, streamName));
        }
    }

    /**
     * Play live video
     */
    public void checkNetworkAndPlay(boolean showTip) {
        // Off Wi-Fi with showTip set, playback waits for the dialog, where WifiDialogCallback
        // starts it from the negative button. Otherwise, including every call with showTip false,
        // playback starts at once.
        if (showTip && !NetworkUtils.isWifi(getActivity())) {
            GongHuiApplication app = GongHuiApplication.getInstance();
            new MessageBoxHelper().showMessageBox(
                    getActivity(),
                    app.getString(R.string.messagebox_tips),
                    app.getString(R.string.float_window_non_wifi_warning),
                    app.getString(R.string.cancel),
                    app.getString(R.string.continue_play),
                    new WifiDialogCallback(this),
                    new DialogKeyListener(this)
                    );
        } else {// WiFi network
            startPlayback();
        }
    }

    final void startPlayback() {
        // Stopping first resets the player before a new URI is set; with a null playUrl the call
        // only stops playback.
        videoView.stopPlayback();
        Map<String, String> headers = new HashMap();
        headers.put("User-Agent", "BrivoViaLive");
        if(playUrl != null) {
            videoView.setVideoURI(Uri.parse(playUrl), headers);
            videoView.setApolloSettings("{\"rw.global.ap_seek_buf\":\"500\", \"rw.instance.abc\":\"test\"}");
            videoView.start();
        }
    }

    public void showLiveEnded() {
        // The ended state hides the refresh button, unlike showLoadError, which shows it.
        middleWidget.updateState(View.VISIBLE, View.GONE,
                getResources().getString(R.string.text_video_tip_3));
        middleWidget.setErrorTip(getString(R.string.text_live_end));
        middleWidget.setVisibilityOfRefreshButton(View.GONE);
    }

    public void showLoadError() {
        middleWidget.updateState(View.GONE, View.VISIBLE, "");
        middleWidget.setErrorTip(getString(R.string.text_live_error));
        middleWidget.setVisibilityOfRefreshButton(View.VISIBLE);
    }

    public void toggleFullscreen() {
        // Screen rotation
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == sensorMode) { // 横屏
            orientationListener.disable(); // 注销自动旋转监听
            // Leaving landscape disables the sensor listener so it cannot request landscape again.
            getActivity().setRequestedOrientation(portraitOrientation); // 重新设置为竖屏模式
            applyFullscreenWindow(portraitOrientation);
        } else if (newConfig.orientation == portraitOrientation) { // 竖屏
            // The sensor listener is enabled only when the device can report orientation;
            // otherwise the screen stays in plain landscape.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable(); // 注册自动旋转监听
            }
            getActivity().setRequestedOrientation(landscapeOrientation); // 先设置为横屏模式
            // Window flags for the target mode are applied right away, before
            // onConfigurationChanged updates the orientation field.
            applyFullscreenWindow(sensorMode);
        }

        // Display the full screen element
        showControls();
    }

    /**
     * The parameter shadows the orientation field and names the target mode: 2 for landscape, 1
     * for portrait.
     */
    private void applyFullscreenWindow(int orientation) {
        if (orientation == sensorMode) {
            // Let the window lay out under the status bar
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(winParams);
            // In landscape the window may draw under the status bar, so the top bar is pushed down
            // by the status bar height to stay visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            FrameLayout.LayoutParams statusParams= (FrameLayout.LayoutParams) topBar.getLayoutParams();
            statusParams.topMargin =  DeviceInfo.getStatusBarHeight(getActivity());
        } else if (orientation == portraitOrientation) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(winParams);
            // Portrait reverses this: the layout flags are cleared and the top margin returns to
            // 0.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            FrameLayout.LayoutParams statusParams= (FrameLayout.LayoutParams) topBar.getLayoutParams();
            statusParams.topMargin =  0;
        }

    }

    /** Display the full screen element */
    final void showControls() {
        // Removing before posting keeps at most one pending hide task and restarts the 15-second
        // countdown on each show.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, hideDelayMs);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(hideDelayMs);
        animSet.addListener(new ControlsShowListener(this));
        // Both bars slide back to translation 0 from wherever the hide left them.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "translationY", 0);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", 0);
        animSet.playTogether(topAnim, bottomAnim);
        animSet.start();
        // In landscape, the status bar comes back while the controls show.
        if (orientation == sensorMode) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(winParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** Hide full screen element */
    final void hideControls() {
        // Cancels any pending automatic hide, so a manual hide does not run twice.
        handler.removeCallbacks(hideControlsTask);
        if (orientation == sensorMode) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // In landscape the window turns fullscreen, so the status bar disappears along with
            // the controls.
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(hideDelayMs);
        int bottomBarHeight = bottomBar.getHeight();
        int topBarHeight = topBar.getHeight();
        // In landscape the bottom bar moves by its inner landscape bar's height. The top bar moves
        // by its own height plus the status bar height, because its top margin equals that height;
        // for example, a 48 px bar under a 24 px status bar moves to -72.
        if (orientation == sensorMode) { // 横屏
            LinearLayout horSubLienarLayout = (LinearLayout) bottomBar.findViewById(R.id.ll_bottom_landspace_bar);
            if (horSubLienarLayout != null) {
                bottomBarHeight = horSubLienarLayout.getHeight();
                topBarHeight = DeviceInfo.getStatusBarHeight(getActivity()) + topBarHeight;
            }
        }
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topBar, "translationY", 0, -topBarHeight);
        // Only a target is given, so the bottom bar animates from its current translation.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBarHeight);
        animSet.addListener(new ControlsHideListener(this));
        animSet.playTogether(topAnim, bottomAnim);
        animSet.start();
        // Closes any top-bar popup so it does not float over the hidden controls.
        topBar.dismissPopup();
    }

    final boolean isVolumeWidgetShowing() {
        // A true result makes the touch listener swallow the tap instead of toggling the controls.
        return volumeBrightWidget.hideDelayed();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case SEND_LIVE_CHAT_MSG_SUCCEED:
        case RECEIVE_LIVE_MESSAGE: // Receive live chat message
            // Both sent and received chat become danmaku, but only in landscape and only for
            // non-empty text.
            if (orientation == sensorMode) {
                String content = ((ChatMessage) event.data).content;
                if (content != null && content.length() > 0) {
                    bottomBar.sendDanmaku(content);
                }
            }
            break;
        case SEND_LIVE_CHAT_MSG_FAILED: // Sending failed
            ChatMessage chatMessage = (ChatMessage) event.data;
            // Only failures with status 768 show a toast; other statuses stay silent.
            if (chatMessage.getStatus() == 768) {
                ToastUtil.showToast(GongHuiApplication.getInstance(), "消息发送失败.",
                        Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRoomUpdated(GameScore gameScore) {
        if (gameScore != null) {
            // The update is posted to the handler only in portrait. A value stored in landscape
            // appears when setupPortraitLayout runs on the return to portrait.
            guestNumber = String.valueOf(gameScore.getFirst());
            if (orientation == portraitOrientation) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /** Share Live */
    private void shareLive() {
        // Capturing video snapshot
        String imagePath = captureSnapshot();

        // start live share page
        GongHuiApplication application = GongHuiApplication.getInstance();
        // The activity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(application, SharePageActivity.class);
        intent.putExtra("KEY_EXTRA_TITLE", liveInfo.getTitle() == null ? "直播" //
                :liveInfo.getTitle());
        intent.putExtra("KEY_EXTRA_TEXT", //
                "我正在看现场直播，超级精彩，赶紧来看！");
        intent.putExtra("KEY_EXTRA_LIVE_ID", liveId);
        // An empty path is passed when no snapshot was saved.
        intent.putExtra("EXTRA_IMAGE_PATH", // 直播视频截图
                imagePath == null ? "" : imagePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Capturing video snapshot
     * @return  Return the path of captured screenshots of
     */
    private String captureSnapshot() {
        // Stays null on every failure: no view, a thrown exception, no frame, a failed scale or a
        // failed save.
        String path = null;
        if (videoView == null) {
            Logger.warn("Cannot take snapshot after WebView is destoried!");
        } else {
            Bitmap shot = null;
            try {
                shot = videoView.getCurrentVideoFrame(videoView.getWidth(), videoView.getHeight());
            } catch (Exception e) {
                Logger.verbose(e.toString());
            }
            if (shot != null) {
                Bitmap small = BitmapUtils.scaleDown(shot, BitmapUtils.maxSize);
                // The full-size frame is recycled only when scaling produced a new bitmap, since a
                // returned original is still needed for saving.
                if (small != shot) {
                    shot.recycle();
                }
                if (small != null) {
                    File imageFile = BitmapUtils.createImageFile(GongHuiApplication.getInstance());
                    if (BitmapUtils.saveJpeg(small, imageFile)) {
                        path = imageFile.getAbsolutePath();
                    }
                }
            }
        }
        return path;
    }

}
