/*
 * Plays one room's live video and drives the player's overlay widgets. newInstance stores the room
 * id. onViewCreated wires the top, bottom, middle and volume widgets, schedules the controls to
 * hide, requests the live detail and subscribes to chat and room events. setLiveDetail takes the
 * first stream's URL and quality, installs the player listeners and calls play, which asks for
 * confirmation off Wi-Fi before startPlayback runs. Widget actions come in through onWidgetAction
 * keyed by an integer feature id, and orientation changes switch the video size and widget layouts
 * between portrait and landscape.
 */
package com.rallano.kk.live.fragment.vedio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.VideoView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallano.kk.R;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.activities.SharePageActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.ui.DialogBuilder;
import com.rallano.kk.live.business.liveapi.LiveApi;
import com.rallano.kk.live.business.liveapi.ddl.LiveDetail;
import com.rallano.kk.live.business.liveapi.ddl.StreamInfo;
import com.rallano.kk.live.fragment.danmu.LandChatFragment;
import com.rallano.kk.live.fragment.vedio.widget.PlayerBottomWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerControlListener;
import com.rallano.kk.live.fragment.vedio.widget.PlayerMiddleWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerTopWidget;
import com.rallano.kk.live.fragment.vedio.widget.PlayerVolumeBrightWidget;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.live.ChatSender;
import com.rallano.kk.pages.live.PlaybackListener;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.RoomInfo2;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayFragment extends Fragment
        implements View.OnClickListener, EventListener, PlayerControlListener, PlaybackListener {
    // data
    String videoUrl;
    /**
     * Draft text of the landscape chat, passed to each new chat dialog and cleared once a message
     * is sent.
     */
    private String chatContent;
    private LiveDetail liveDetail;
    private List<StreamInfo> streams;
    /**
     * Time before the controls hide on their own; showControls and hideControls also use it as the
     * animation duration.
     */
    private final int HIDE_DELAY_MS = 15000;
    private final int MIN_SWIPE_DISTANCE = 20;
    /**
     * Modes understood by applyWindowFlags; MODE_NONE matches neither branch and changes nothing.
     */
    private final int MODE_NONE = 0, MODE_PORTRAIT = 1, MODE_LANDSCAPE = 2;
    // views and widgets
    private FrameLayout rootView;
    private PlayerTopWidget topBar;
    PlayerBottomWidget bottomBar;
    PlayerVolumeBrightWidget volumeWidget;
    PlayerMiddleWidget middleWidget;
    VideoView videoView;
    GestureDetector gestureDetector;
    private OrientationEventListener orientationListener;
    /**
     * Orientation cached from the configuration at view creation and on each change; resume,
     * pause, events and control hiding branch on it.
     */
    private int orientation;
    // flags
    String coverUrl = null;
    boolean controlsShown = true;
    boolean canShowTip = true;
    boolean autoPlay = true;

    long startTimeMillis = 0L;
    int errorCount = 0;
    /**
     * Quality of the first stream in the live detail; while it is null, loadStream fetches the
     * whole detail again instead of a single stream.
     */
    String defaultQuality = null;
    /**
     * Room id given to newInstance and used for every detail, stream, chat and report call.
     */
    int liveId = 0;

    /**
     * 获取播放器的实例
     */
    public static PlayFragment newInstance(int anchorId) {
        PlayFragment playFragment = new PlayFragment();
        playFragment.liveId = anchorId;

        return playFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveDetail = new LiveDetail();
        streams = new ArrayList<StreamInfo>();
        // Created here but enabled only by toggleFullscreen when going to landscape, and disabled
        // when going back or when the view is destroyed.
        orientationListener = new PlayOrientationListener(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.video_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        gestureDetector = new GestureDetector(getActivity(), new PlayGestureListener(this));
        // Raw touches on the root go to PlayTouchListener, which holds this fragment.
        rootView.setOnTouchListener(touchListener);

        topBar = (PlayerTopWidget) view.findViewById(R.id.layout_top_bar);
        topBar.setListener(this);

        bottomBar = (PlayerBottomWidget) view.findViewById(R.id.layout_bottom_bar);
        bottomBar.setListener(this);

        volumeWidget = (PlayerVolumeBrightWidget) view.findViewById(R.id.widget_volume);
        middleWidget = (PlayerMiddleWidget) view.findViewById(R.id.widget_middle);
        middleWidget.setListener(this);

        videoView = (VideoView) view.findViewById(R.id.videoView);
        videoView.setBackgroundResource(R.color.color_00);
        // The widgets always start in their portrait layout, whatever the current orientation.
        topBar.showPortrait();
        bottomBar.showPortrait(rootView, coverUrl);

        // Controls hide on their own 15000 ms later unless showControls restarts the timer.
        handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);

        loadLiveDetail();
        // These subscriptions are removed in onDestroyView, matching the view's lifetime rather
        // than the fragment's.
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().register(EventType.RECEIVE_LIVE_MESSAGE, this);
        EventBus.getInstance().register(EventType.UPDATE_LIVE_ROOM, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // In landscape the top bar gets the title and the stream list, and the video view is
            // stretched to fill the container.
            topBar.showLandscape(liveDetail.getTitle(), streams);
            bottomBar.showLandscape(rootView, getActivity());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            videoView.getHolder().setFixedSize(params.height, params.width);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            topBar.showPortrait();
            bottomBar.showPortrait(rootView, coverUrl);
            // Portrait goes back to a full-width 16:9 video, e.g. 720 pixels wide gives 720*9/16 =
            // 405 high.
            int videoWidth = DeviceInfo.getScreenWidth(getActivity());
            int videoHeight = videoWidth * 9 / 16;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            params.height = videoHeight;
            params.width = videoWidth;
            videoView.getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The bottom bar's pause and resume hooks run only while in landscape.
            bottomBar.onHostResume();
        }

        // Restarts only if a URL was loaded and the view is not already playing; a quality switch
        // clears videoUrl so the old stream is not resumed.
        if (!TextUtils.isEmpty(videoUrl) && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomBar.onHostPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.stopPlayback();

        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Passing null removes every pending task and message, including hideControlsTask, so
        // nothing touches the views after they are gone.
        handler.removeCallbacksAndMessages(null);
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

    /**
     * 控制条组件行为回调<br>
     *
     * @param featureId 控制条行为类型
     */
    @Override
    public boolean onWidgetAction(int featureId, Object object, int arg2) {
        // Always returns true. Feature 2 reports a fullscreen click and then toggles orientation.
        if (2 == featureId) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_btn_fullscreen`" + liveId + "``");
            toggleFullscreen();
        } else if (1 == featureId) {
            // Feature 1 acts as back: it leaves landscape, or in portrait closes the room through
            // the parent's activity, which must be a LiveRoomActivity.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleFullscreen();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((LiveRoomActivity) getParentFragment().getActivity()).closeRoom();
            }
        } else if (7 == featureId) {
            // Feature 7 switches quality. It stops playback, clears the URL, shows the loading tip
            // and requests the stream for the chosen StreamInfo's quality.
            videoView.stopPlayback();
            videoUrl = "";
            middleWidget.updateState(View.GONE, View.GONE,
                    getResources().getString(R.string.text_video_tip_2));
            loadStream(((StreamInfo) object).getQuality());
        } else if (3 == featureId) {
            // Feature 3 passes arg2 to the bottom bar's play status.
            bottomBar.updatePlayStatus(arg2, rootView, getActivity());
        } else if (6 == featureId) {
            // Feature 6 reloads the default quality; feature 4 pauses and feature 5 resumes, each
            // mirrored in the bottom bar.
            loadStream(defaultQuality);
        } else if (4 == featureId) {
            videoView.pause();
            bottomBar.showPaused();
        } else if (5 == featureId) {
            videoView.start();
            bottomBar.showPlaying();
        } else if (8 == featureId) {
            // 横屏键盘
            LandChatFragment landSpaceChatFragment = new LandChatFragment();
            // Feature 8 opens the landscape chat dialog with the current draft and the bottom
            // bar's video and danmaku states.
            landSpaceChatFragment.setListener(this);
            Bundle args = new Bundle();
            args.putString("chat_content", chatContent);
            args.putBoolean("video_status", bottomBar.getVideoState());
            args.putInt("danmaku_status", bottomBar.getChatState());
            landSpaceChatFragment.setArguments(args);
            landSpaceChatFragment.show(getActivity().getSupportFragmentManager(),
                    "landspace_chat");
        } else if (9 == featureId) {
            // Feature 9 sends the text to the room, clears both input and draft, and hides the
            // controls.
            ChatSender.getInstance().sendChatMessage(liveId, (String) object);
            bottomBar.clearInput();
            chatContent = "";
            hideControls();
        } else if (10 == featureId) {
            // Feature 10 stores the draft; concatenating with "" turns a null object into the text
            // "null".
            chatContent = object + "";
            bottomBar.setInputText(chatContent);
        } else if (11 == featureId) {
            // Feature 11 shows the loading tip and retries the default quality; feature 12 reports
            // a share click and shares.
            middleWidget.updateState(View.VISIBLE, View.GONE,
                    getResources().getString(R.string.text_video_tip_2));
            loadStream(defaultQuality);
        } else if (12 == featureId) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_btn_share`" + liveId + "``");
            share();
        }

        return true;
    }

    public void loadLiveDetail() {
        // Sends the current user's id and whether the device is on Wi-Fi along with the room id.
        LiveApi.requestLiveDetail(liveId, GongHuiApplication.getInstance().getCurrentUser().userId,
                0, NetworkUtils.isWifi(getActivity()), new LiveDetailCallback(this));
    }

    public void setLiveDetail(LiveDetail data) {
        // With null data the old detail and streams are kept, but the player is still set up and
        // play is still called.
        if (null != data) {
            liveDetail = data;

            ArrayList<StreamInfo> streamlist = liveDetail.getStreams();

            if (null != streamlist) {
                streams = streamlist;

                // The first stream is the default: its URL is what plays and its quality becomes
                // defaultQuality.
                if (streams.size() > 0) {
                    videoUrl = streams.get(0).getUrl();
                    defaultQuality = streams.get(0).getQuality();
                }
            }
        }

        // Every call replaces all player listeners with fresh ones, each holding this fragment.
        videoView.setPlayerType(SmartMediaPlayer.PlayerType.R2_PLAYER);
        videoView.setStatisticHelper(new PlayStatisticHelper(this));
        videoView.setOnCompletionListener(new PlayCompletionListener(this));
        videoView.setOnErrorListener(new PlayErrorListener(this));
        videoView.setOnBufferingUpdateListener(new PlayBufferingListener(this));
        startTimeMillis = System.currentTimeMillis();
        videoView.setOnInfoListener(new PlayInfoListener(this));

        videoView.setOnPreparedListener(new PlayPreparedListener(this));
        // Passing true makes play check the network first.
        play(true);
    }

    public void loadStream(String quality) {
        // Null means no detail with streams has arrived yet, so the whole detail is requested
        // instead of one stream.
        if (defaultQuality == null) {
            loadLiveDetail();
        } else {
            LiveApi.requestStream(liveId, GongHuiApplication.getInstance().getCurrentUser().userId, quality, 0,
                    new StreamCallback(this, quality));
        }
    }

    public void play(boolean flag) {
        // A false flag skips the check. Off Wi-Fi a confirm dialog appears instead, and its
        // listeners handle continuing or cancelling.
        if (!flag || NetworkUtils.isWifi(getActivity())) {
            startPlayback();
        } else {
            GongHuiApplication application = GongHuiApplication.getInstance();
            new DialogBuilder().showConfirmDialog(getActivity(),
                    application.getString(R.string.messagebox_tips),
                    application.getString(R.string.float_window_non_wifi_warning),
                    application.getString(R.string.cancel),
                    application.getString(R.string.continue_play),
                    new ContinuePlayListener(this), new CancelPlayListener(this));
        }
    }

    final void startPlayback() {
        // Stops any current stream first, so a new URL never plays alongside the old one.
        videoView.stopPlayback();

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "BrivoViaLive");

        // With no URL yet the view stays stopped.
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl), headers);
            videoView.setApolloSettings("{\"rw.global.ap_seek_buf\":\"500\", \"rw.instance.abc\":\"test\"}");
            videoView.start();
        }
    }

    public void showEnded() {
        // Player callbacks can arrive after the fragment is detached, when getString and
        // getResources cannot be used, so nothing is shown then.
        if (isAdded()) {
            middleWidget.updateState(View.VISIBLE, View.GONE,
                    getResources().getString(R.string.text_video_tip_3));
            middleWidget.setErrorTip(getString(R.string.text_live_end));
            middleWidget.setVisibilityOfRefreshButton(View.GONE);
        }
    }

    public void showError() {
        if (isAdded()) {
            // The error state hides the tip text, shows the error tip and offers the refresh
            // button, unlike the ended state, which hides the button.
            middleWidget.updateState(View.GONE, View.VISIBLE, "");
            middleWidget.setErrorTip(getString(R.string.text_live_error));
            middleWidget.setVisibilityOfRefreshButton(View.VISIBLE);
        }
    }

    public void toggleFullscreen() {
        // Reads the live configuration, not the cached orientation field. Landscape forces
        // portrait and stops the sensor listener, while portrait enables the listener if the
        // sensor works and then forces landscape.
        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationListener.disable();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            applyWindowFlags(MODE_PORTRAIT);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            applyWindowFlags(MODE_LANDSCAPE);
        }
    }

    private void applyWindowFlags(int mode) {
        Window window = null;

        // Both modes keep the status bar visible. Landscape lets the layout extend under it and
        // pushes the top bar down by its height so the bar stays below it; portrait removes both
        // layout flags and the margin.
        if (mode == MODE_LANDSCAPE) {
            window = getActivity().getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            // 设置控制条离顶部的距离
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBar.getLayoutParams();
            params.topMargin = DeviceInfo.getStatusBarHeight(getActivity());
        } else if (mode == MODE_PORTRAIT) {
            window = getActivity().getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            // 设置控制条离顶部的距离
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBar.getLayoutParams();
            params.topMargin = 0;
        }
    }

    final void showControls() {
        // Restarting the timer keeps the controls up for a full HIDE_DELAY_MS after the last show.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(HIDE_DELAY_MS);
        set.addListener(new ShowControlsListener(this));
        Animator[] animators = new Animator[2];
        // Animating translationY back to 0 returns both bars from wherever hideControls moved
        // them.
        animators[0] = ObjectAnimator.ofFloat(topBar, "translationY", 0);
        animators[1] = ObjectAnimator.ofFloat(bottomBar, "translationY", 0);
        set.playTogether(animators);
        set.start();

        // 当控制条显示的时候，设置状态栏和虚拟按钮也显示，并且不占位
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    final void hideControls() {
        // Any pending automatic hide is cancelled, since hiding happens now.
        handler.removeCallbacks(hideControlsTask);

        // In landscape the window goes fullscreen, hiding the status bar, and the layout no longer
        // extends past the screen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(HIDE_DELAY_MS);
        int bottomHeight = bottomBar.getHeight();
        int topHeight = topBar.getHeight();

        // When the landscape bar exists, the bottom uses its height and the top also clears the
        // status bar, e.g. a 120-pixel top bar under a 60-pixel status bar moves to -180.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout bottomLayout = (LinearLayout) bottomBar
                    .findViewById(R.id.ll_bottom_landspace_bar);

            if (bottomLayout != null) {
                bottomHeight = bottomLayout.getHeight();
                topHeight += DeviceInfo.getStatusBarHeight(getActivity());
            }
        }

        ObjectAnimator a1 = ObjectAnimator.ofFloat(topBar, "translationY", 0, -topHeight);
        // A single value animates from the bar's current position to its own height below.
        ObjectAnimator a2 = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomHeight);
        set.addListener(new HideControlsListener(this));
        set.playTogether(a1, a2);
        set.start();
        topBar.onControlsHidden();
    }

    final boolean isVolumeWidgetShown() {
        return volumeWidget.isPanelShown();
    }

    @Override
    public void onEvent(Event message) {
        switch (message.type) {
            case SEND_LIVE_CHAT_MSG_SUCCEED:
            case RECEIVE_LIVE_MESSAGE:
                // Sent and received chat messages both become danmaku, but only in landscape and
                // only with non-empty content.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ChatMessage msg = (ChatMessage) message.data;
                    String contentString = msg.content;

                    if (contentString != null && contentString.length() > 0) {
                        bottomBar.addDanmaku(contentString);
                    }
                }
                break;

            case SEND_LIVE_CHAT_MSG_FAILED:
                // Only a failure carrying result code 768 shows a toast; other failures are
                // silent.
                if (((ChatMessage) message.data).getResultCode() == 768) {
                    ToastUtil.show(GongHuiApplication.getInstance(), "消息发送失败.",
                            Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onRoomInfoLoaded(RoomInfo2 data) {
        if (null != data) {
            // String.valueOf turns a null cover into the text "null".
            coverUrl = String.valueOf(data.getCoverUrl());

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Message 0 goes to PlayHandler only while in portrait.
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void share() {
        // A failed snapshot is sent as an empty image path; a missing title falls back to a fixed
        // default.
        String imagePath = captureSnapshot();
        GongHuiApplication application = GongHuiApplication.getInstance();
        Intent intent = new Intent(application, SharePageActivity.class);
        String title = liveDetail.getTitle() == null ? "直播" : liveDetail.getTitle();
        String text = "我正在看现场直播，超级精彩，赶紧来看！";
        intent.putExtra("KEY_EXTRA_TITLE", title);
        intent.putExtra("KEY_EXTRA_TEXT", text);
        intent.putExtra("KEY_EXTRA_LIVE_ID", liveId);
        intent.putExtra("EXTRA_IMAGE_PATH", imagePath == null ? "" : imagePath);
        // Starting an activity from the application context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Returns the path of a saved JPEG of the current frame, or null if there is no view, grabbing
     * the frame fails or returns nothing, scaling yields null, or saving fails.
     */
    private String captureSnapshot() {
        String result = null;

        if (videoView == null) {
            Logger.warn("Cannot take snapshot after WebView is destoried!");
        } else {
            Bitmap bmp = null;

            try {
                bmp = videoView.getCurrentVideoFrame(videoView.getWidth(), videoView.getHeight());
            } catch (Exception e) {
                Logger.error(e.toString());
            }

            if (bmp != null) {
                Bitmap resultBmp = BitmapUtils.scaleDown(bmp, BitmapUtils.maxSize);

                // The original is recycled only when scaling produced a separate bitmap, so the
                // bitmap still being saved is never recycled.
                if (resultBmp != bmp) {
                    bmp.recycle();
                }

                if (resultBmp != null) {
                    Context appCxt = GongHuiApplication.getInstance();
                    File snapshot = BitmapUtils.createImageFile(appCxt);

                    if (BitmapUtils.saveJpeg(resultBmp, snapshot)) {
                        result = snapshot.getAbsolutePath();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Built along with the fragment object, each holding this fragment, so they already exist when
     * onViewCreated posts the hide task.
     */
    private Runnable hideControlsTask = new HideControlsTask(this);
    private Handler handler = new PlayHandler(this);
    private View.OnTouchListener touchListener = new PlayTouchListener(this);
}
