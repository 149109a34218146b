/*
 * Plays a video page that the server resolves to a stream, with custom overlay bars, quality
 * selection and portrait/landscape switching. onCreate binds views, reads the page URL and ids
 * from the intent, registers for network events and ends with a network check. That check either
 * requests a stream URL, asks before playing on mobile data, or takes the error path. playUrl
 * starts a single stream and showSourceMenu queues several in the static sourceMenu, which
 * PlaybackCompletionListener advances. Play, pause, replay and bar hiding go through messages to
 * VideoPlayerHandler. In game mode the player sits at 16:9 above a refreshable list of related
 * videos.
 */
package com.rallano.kk.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.UCMobile.Apollo.AutoVideoView;
import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.VideoView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.ui.MessageBoxHelper;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.LoadingView;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.video.model.VideoInfo;
import com.rallano.kk.lib.video.model.VideoStream;
import com.rallano.kk.live.fragment.vedio.widget.PlayerVolumeBrightWidget;
import com.rallano.kk.pages.video.VideoListAdapter;
import com.rallano.kk.pages.video.VideoListPresenter;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends Activity implements View.OnClickListener, EventListener {

    public static String EXTRA_URL = "url";
    private static final String DEFAULT_USER_AGENT = "RockPlayerSDK";
    private static final String DEFAULT_COOKIE = "key=RockPlayer12345";
    private static final String VIDEO_PLAY_PAUSE_ACTION = "vide_play_pause";
    private static final String VIDEO_GET_VIDEOURL_ACTION = "vide_get_videurl";
    private static final String VIDEO_OPEN_WIN_ACTION = "vide_open_win";

    /**
     * Static so that PlaybackCompletionListener can read it on every completion; onCreate resets
     * it to null so a queue left by an earlier instance is not resumed.
     */
    static EpisodePlaybackQueue sourceMenu = null;

    /**
     * Page URL taken from the intent, or from the game video when one is passed; it is sent to the
     * parse endpoint on each request rather than played directly.
     */
    String videoUrl;
    private ImageButton btnReplay;
    private ImageButton shareButton;
    ImageButton pauseButton;
    private ImageButton fullscreenButton;
    ImageButton playButton;

    private ShareData shareParams;

    PlayerVolumeBrightWidget volumeBrightWidget;

    // 控制条列表
    private List hideAnimators;
    private List showAnimators;

    private Timer timer = new Timer();

    // 视频缩放模式
    private int videoScalingMode = 0;

    private ImageButton backButton;

    /**
     * Requested resolution key, sent with every URL request; qualityLabel maps "super" and "high"
     * to labels and shows the standard label for anything else.
     */
    String quality = "super";
    // 播放各状态
    boolean isStarted = false;
    boolean isLoaded = false;
    // 每次播放只上报一次成功或失败
    boolean reportPlaySuccess = true;
    boolean reportPlayFail = true;
    // 自动播放和隐藏
    boolean autoPlay = true;
    boolean autoHide = true;

    AutoVideoView videoView;

    /**
     * Both ids default to 0 when the intent lacks them, and both appear in every usage report.
     */
    long videoId = 0;
    long matchId = 0;

    private MediaController mediaController;
    private View errorView;
    private ImageButton refreshButton;

    private GestureDetector gestureDetector;

    /**
     * Built lazily on the first setControlsVisible call and reused after that.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    TextView qualityText = null;

    // 用来在横竖屏切换时计算总的时间空间
    String placeholderTime = "00:00:00";

    int pendingScalingMode;

    /**
     * Message codes for VideoPlayerHandler; PLAYER_COMPLETION and HIDE_CONTROL_BAR are
     * package-visible because the listener classes post or cancel them, and ERROR is declared
     * further down.
     */
    private static final int PLAYER_STARTED = 1;

    static final int PLAYER_COMPLETION = 4;
    private static final int PAUSE = 5;
    private static final int START = 6;
    private static final int REPLAY = 7;
    static final int HIDE_CONTROL_BAR = 8;
    /**
     * The buttons, lifecycle methods and listeners post PAUSE, START, REPLAY, ERROR and hide
     * messages here instead of changing playback directly.
     */
    VideoPlayerHandler handler = new VideoPlayerHandler(this, this);
    /**
     * Delay in milliseconds used by scheduleHideControls.
     */
    static final int AUTO_HIDE_TIMEOUT = 5000; // 5seconds
    /**
     * Bar height in pixels, read in onCreate. Hiding slides the header up and the bottom bar down
     * by this amount; with 120, the header moves to -120 and the bottom bar to +120.
     */
    private int translationOffset;

    View headerLayout;
    TextView headerTitle;
    private View bottomLayout;
    private View portraitTimeContainer;

    // 滑动条
    SeekBar progressBar;
    // 总时长
    TextView totalTimeText;
    // 当前时长
    TextView currentTimeText;

    // 加载控制
    View loadingContainer;
    private LoadingView loadingView;
    TextView loadingProgressText;
    TextView loadingRateText;
    View replayTipsView;

    // game mode
    private static final String VIDEO_PLAY_MODE = "video_play_mode";
    private static final String GAME_ID = "game_id";
    private static final String GAME_VIDEO = "game_video";

    private static final String GAME_CATEGORY_PROPSES = "game_category_propses_data";

    private static final int PLAY_MODE_NORMAL = 0;
    private static final int PLAY_MODE_GAME = 1;
    private int playMode = PLAY_MODE_NORMAL;
    private FrameLayout playerContainer = null;
    private OverScrollListViewContainer gameVideoContainer = null;
    OverScrollListView gameVideoList = null;
    VideoListAdapter gameVideoAdapter = null;
    private VideoListPresenter gameVideoController = null;

    private GameVideo gameVideo = null;
    private JSONArray gameCategoryProps = null;
    /**
     * Stays -1 when the intent carries no game id.
     */
    long gameId = -1;

    private boolean isGameMode() {
        return playMode == PLAY_MODE_GAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_activity);

        playerContainer = (FrameLayout) findViewById(R.id.play_frame_container);
        headerLayout = findViewById(R.id.header_layout);
        headerTitle = (TextView) findViewById(R.id.header_title_tv);
        qualityText = (TextView) findViewById(R.id.tv_video_quality);
        backButton = (ImageButton) findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);
        videoView = (AutoVideoView) findViewById(R.id.videoView1);
        // A platform MediaController is attached but kept hidden; the activity's own bars and seek
        // bar act as the visible controls.
        mediaController = new MediaController(this);
        mediaController.setVisibility(View.GONE);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setPlayerType(SmartMediaPlayer.PlayerType.R2_PLAYER); // 设置videoview的解码器
        playButton = (ImageButton) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_layout);

        VideoTouchListener videoTouchListener = new VideoTouchListener(this);
        headerLayout.setOnTouchListener(videoTouchListener);
        bottomLayout.setOnTouchListener(videoTouchListener);

        portraitTimeContainer = findViewById(R.id.time_portrait_container);
        currentTimeText = (TextView) findViewById(R.id.time_current_por);
        totalTimeText = (TextView) findViewById(R.id.time_total_por);
        progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
        progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

        pauseButton = (ImageButton) findViewById(R.id.pause);
        pauseButton.setEnabled(false);
        pauseButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        loadingContainer = findViewById(R.id.loading_view_container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingProgressText = (TextView) findViewById(R.id.tv_loading_progress);
        loadingRateText = (TextView) findViewById(R.id.tv_loading_rate);

        replayTipsView = findViewById(R.id.replay_tips_view);
        btnReplay = (ImageButton) findViewById(R.id.btn_replay);
        btnReplay.setOnClickListener(this);

        volumeBrightWidget = (PlayerVolumeBrightWidget) findViewById(R.id.volume_view);

        // Clears any queue left in the static field by a previous screen.
        sourceMenu = null;
        translationOffset = getResources().getDimensionPixelOffset(R.dimen.video_activity_bar_height);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(EXTRA_URL);
        shareParams = intent.getParcelableExtra("shareParams");
        videoId = intent.getLongExtra("video_id", 0);
        matchId = intent.getLongExtra("match_id", 0);
        gestureDetector = new GestureDetector(this, new VideoGestureListener(this));
        playMode = intent.getIntExtra(VIDEO_PLAY_MODE, PLAY_MODE_NORMAL);
        // A serialized GameVideo overrides the URL and id read from the plain extras above.
        if (intent.hasExtra(GAME_VIDEO)) {
            gameVideo = (GameVideo) intent.getSerializableExtra(GAME_VIDEO);
            videoUrl = gameVideo.getVideoUrl();
            videoId = gameVideo.getId();
        }
        if (intent.hasExtra(GAME_CATEGORY_PROPSES)) {
            String categoryProps = intent.getStringExtra(GAME_CATEGORY_PROPSES);
            // A malformed JSON string is only logged and leaves gameCategoryProps null, which then
            // goes to the list presenter.
            try {
                gameCategoryProps = new JSONArray(categoryProps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        gameId = intent.getLongExtra(GAME_ID, -1);
        // Paired with the unregister call in onDestroy; each NETWORK_STATE_CHANGED event reruns
        // checkNetworkState.
        EventBus.getInstance().register(EventType.NETWORK_STATE_CHANGED, this);

        // Usage record of action, video id and match id, each followed by a backtick; video 12
        // with match 0 gives "vide_open_win`12`0`".
        GongHuiApplication.getInstance().getDbHelper().reportQuietly(VIDEO_OPEN_WIN_ACTION + "`" + videoId + "`" + matchId + "`");

        // Order matters: game mode must set videoScalingMode before setupVideoListeners applies
        // it, and the network check at the end of setupVideoListeners may send the first URL
        // request.
        initGameMode();
        setupVideoListeners();
    }

    private void initGameMode() {
        if (isGameMode()) {
            // Game mode crops the video to fill the 16:9 box instead of letterboxing it.
            videoScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
            setPlayerAspectLayout();
            setupGameVideoList();

        }
    }

    /**
     * Sizes the player to the full screen width at 16:9 using integer division, so a width of 1080
     * gives a height of 1080*9/16 = 607.
     */
    private void setPlayerAspectLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
        int playerWidth = DeviceInfo.getScreenWidth(this);
        int playerHeight = playerWidth * 9 / 16;
        params.height = playerHeight;
        params.width = playerWidth;
        playerContainer.setLayoutParams(params);
    }

    /**
     * The presenter listens for both refresh and load-more on the container and fills the adapter;
     * item taps go to EpisodeItemClickListener, and startRefresh triggers the first load once
     * everything is wired.
     */
    private void setupGameVideoList() {
        gameVideoContainer = (OverScrollListViewContainer) findViewById(R.id.game_video_container);
        gameVideoContainer.showPullToRefreshHeader();
        gameVideoContainer.showPullToLoadMoreFooter();

        gameVideoAdapter = new VideoListAdapter(this);
        gameVideoController = new VideoListPresenter(gameVideoAdapter, gameVideoContainer, gameVideo, gameCategoryProps,
                gameId);
        gameVideoList = gameVideoContainer.getOverScrollListView();

        gameVideoList.setOnItemClickListener(new EpisodeItemClickListener(this));
        gameVideoList.setAdapter(gameVideoAdapter);
        gameVideoContainer.setOnRefreshListener(gameVideoController);
        gameVideoContainer.setOnLoadMoreListener(gameVideoController);
        gameVideoContainer.startRefresh(null);
    }

    /**
     * Any key other than "super" or "high", including an unknown one, gets the standard-definition
     * label; a null argument throws from equals.
     */
    String qualityLabel(String quality) {
        return quality.equals("super") ? "超清" : quality.equals("high") ? "高清" : "标清";
    }

    /**
     * Called when the screen switches to landscape. If the last parsed VideoInfo is missing or
     * offers no resolutions, the label is hidden and no menu is attached.
     */
    private void setupQualitySelector() {
        String[] resolutions = videoInfo == null ? null : videoInfo.getResolutions();

        if (resolutions == null || resolutions.length <= 0) {
            qualityText.setVisibility(View.GONE);
            return;
        }
        qualityText.setVisibility(View.VISIBLE);

        boolean findLastQuality = false;
        int len = resolutions.length;
        for (int i = 0; i < len; i++) {
            if (quality.equals(resolutions[i])) {
                quality = resolutions[i];
                findLastQuality = true;
            }
        }
        // A current quality missing from the offered list falls back to the last entry; "super"
        // against ["normal","high"] becomes "high".
        if (!findLastQuality) {
            quality = resolutions[len - 1];
        }

        qualityText.setText(qualityLabel(quality));
        // A new menu listener is attached on every call, so the popup always reflects the latest
        // array.
        qualityText.setOnClickListener(new QualityMenuListener(this, len, resolutions));
    }

    /**
     * Reverses setPlayerAspectLayout for landscape by letting the player fill its parent.
     */
    private void setFullWidthLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        playerContainer.setLayoutParams(params);
    }

    /**
     * The scaling mode and the completion, error, info and prepared listeners are installed before
     * the network check, which can lead on to playback.
     */
    private void setupVideoListeners() {
        videoView.setVideoScalingMode(videoScalingMode);
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnInfoListener(new VideoInfoListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        checkNetworkState();

    }

    /**
     * Handles three outcomes by network type. When offline, it stops and hides the video and posts
     * ERROR. On Wi-Fi, it requests the stream URL at once. On any other type, it pauses running
     * playback and shows a confirmation dialog whose buttons go to VideoControlListener and whose
     * keys go to VideoKeyListener. It runs at start and on every network event, so moving onto
     * Wi-Fi sends a new request.
     */
    private void checkNetworkState() {
        NetworkType type = NetworkUtils.getNetworkType(this);
        if (type == NetworkType.UNAVAILABLE) {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                // The pause button switches to the play icon so the bar matches the stopped state.
                pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
                loadingContainer.setVisibility(View.GONE);
            }
            InputVolumeUtil.showToast(this, getString(R.string.net_is_disconnected));
            handler.sendEmptyMessage(ERROR);
        } else if (type == NetworkType.WIFI) {
            requestVideoUrl(videoUrl);
        } else {
            // 非WiFi环境播放提示对话框
            if (videoView.isPlaying()) {
                handler.sendEmptyMessage(PAUSE);
            }
            GongHuiApplication application = GongHuiApplication.getInstance();
            MessageBoxHelper helper = new MessageBoxHelper();
            helper.showMessageBox(this, application.getString(R.string.messagebox_tips),
                    application.getString(R.string.float_window_non_wifi_warning),
                    application.getString(R.string.cancel), application.getString(R.string.continue_play),
                    new VideoControlListener(this), new VideoKeyListener(this));
        }
    }

    /**
     * Exits with a slide-to-bottom animation and no enter animation; the transition is set right
     * after finish so it applies to this exit.
     */
    final void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back_btn:
            closeActivity();
            break;
        case R.id.pause: {
            // The pause button toggles: isStarted decides between PAUSE and START, and the click
            // is reported first either way.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly(VIDEO_PLAY_PAUSE_ACTION + "`" + videoId + "`" + matchId + "`");
            if (isStarted) {
                handler.sendEmptyMessage(PAUSE);
            } else {
                handler.sendEmptyMessage(START);
            }
        }
            break;
        case R.id.btn_play:
            handler.sendEmptyMessage(START);
            break;
        case R.id.btn_replay:
            handler.sendEmptyMessage(REPLAY);
            break;
        case R.id.fullscreen:
            toggleFullscreen();
            break;
        case R.id.share:
            // Opens the share page the way the live player's share button does.
            if (shareParams != null) {
                Intent shareIntent = new Intent(this, SharePageActivity.class);
                shareIntent.putExtra("KEY_EXTRA_TITLE", shareParams.getTitle());
                shareIntent.putExtra("KEY_EXTRA_TEXT", shareParams.getText());
                shareIntent.putExtra("KEY_EXTRA_URL", shareParams.getShareDownloadUrl());
                shareIntent.putExtra("EXTRA_IMAGE_PATH", shareParams.getImagePath());
                startActivity(shareIntent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the helper reports the key as handled, the default key handling is skipped.
        if (InputVolumeUtil.handleVolumeKey(getApplicationContext(), keyCode, false)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if playback had started, and drops any queued PLAYER_STARTED message so it
        // cannot fire while the screen is in the background.
        if (isStarted) {
            handler.sendEmptyMessage(PAUSE);
        }
        handler.removeMessages(PLAYER_STARTED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repoints the time labels and resizes the buttons for the new orientation.
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Asks the parse endpoint to resolve the page URL at the current quality. The body is DATA
     * with pageurl, resolution and, in game mode only, video_id, plus URL "/video/parseInfo". It
     * is sent through ActionManager in a VideoUrlRequest with code 6. A JSON failure posts ERROR
     * instead.
     */
    final void requestVideoUrl(String videoUrl) {
        try {
            GongHuiApplication.getInstance().getDbHelper()
                    .reportQuietly(VIDEO_GET_VIDEOURL_ACTION + "`" + videoId + "`" + matchId + "`");
            JSONObject request = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("pageurl", videoUrl);
            data.put("resolution", quality);
            if (isGameMode()) {
                data.put("video_id", videoId);
            }
            request.put("DATA", data);
            request.put("URL", "/video/parseInfo");
            ActionManager.getInstance().send(new VideoUrlRequest(this, 6, request));
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(ERROR);
        }
    }

    private static final int ERROR = 2;

    /**
     * The error stub is inflated and its refresh and browser-play buttons wired on first use only;
     * later calls just show it. refreshButton stays null until then, which
     * updateLayoutForOrientation checks for.
     */
    final void showErrorView() {
        if (errorView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.error_view_viewstub);
            errorView = stub.inflate();
            refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
            refreshButton.findViewById(R.id.btn_refresh).setOnClickListener(new VideoViewClickListener(this));

            errorView.findViewById(R.id.btn_broswer_play).setOnClickListener(new ExitClickListener(this));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * When offline, a toast is shown and nothing else changes. Otherwise the play, tips and error
     * overlays are cleared, the loader and pause icon are shown, PLAYER_STARTED is posted, and a
     * new URL is requested at the current quality.
     */
    void replay(View v) {
        if (NetworkUtils.getNetworkType(this) == NetworkType.UNAVAILABLE) {
            InputVolumeUtil.showToast(this, getString(R.string.net_is_disconnected));
        } else {
            playButton.setVisibility(View.GONE);
            replayTipsView.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            loadingContainer.setVisibility(View.VISIBLE);
            pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);

            handler.sendEmptyMessage(PLAYER_STARTED);
            // 这里需要重新加载视屏地址
            requestVideoUrl(videoUrl);
        }
    }

    final void hideErrorView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the event-bus registration from onCreate and stops playback before the superclass
        // teardown.
        EventBus.getInstance().unregister(EventType.NETWORK_STATE_CHANGED, this);
        videoView.stopPlayback();
        mediaController = null;
        timer.cancel();
        super.onDestroy();

        handler.removeMessages(PLAYER_STARTED);

    }

    /**
     * Last parsed stream info; its resolutions drive the quality menu, and while it is null the
     * menu stays hidden.
     */
    VideoInfo videoInfo;

    /**
     * A null URL is ignored. Otherwise the current stream is stopped, the new one is loaded and
     * started, and isStarted and both report flags are reset so this play can report success or
     * failure once.
     */
    final void playUrl(String videoUrl, boolean isAutoPlay) {
        if (videoUrl != null) {
            videoView.stopPlayback();

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", DEFAULT_USER_AGENT);
            headers.put("Cookie", DEFAULT_COOKIE);
            // URLs starting with "http" (https included) go through setVideoURI with the fixed
            // User-Agent and Cookie headers; anything else is treated as a path and sent without
            // headers.
            if (videoUrl.startsWith("http")) {
                videoView.setVideoURI(Uri.parse(videoUrl), headers);
            } else {
                videoView.setVideoPath(videoUrl);
            }

            // 预加载数据
            VideoView view = videoView.getVideoView();
            // The inner view can be null, in which case the extra player settings are skipped.
            if (view != null) {
                String settings = "{\"rw.global.ap_seek_buf\":\"1000\", \"rw.instance.abc\":\"test\"}";
                view.setApolloSettings(settings);
            }
            // isStarted is set before start, so the pause button and onPause treat the stream as
            // playing straight away.
            isStarted = true;
            reportPlaySuccess = true;
            reportPlayFail = true;
            videoView.start();
        }
    }

    /**
     * A null or empty stream array leaves the existing queue untouched. Otherwise a new queue
     * replaces the shared one and playNext is called at once; PlaybackCompletionListener advances
     * it after each clip until it reports exhausted.
     */
    void showSourceMenu(VideoStream[] streams) {
        if (streams == null || streams.length < 1) {
            return;
        }

        sourceMenu = new EpisodePlaybackQueue(this, streams);
        sourceMenu.playNext();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // 如果被手势事件消耗了，则不继续处理
            return true;
        }

        // Masking removes the pointer-index bits before the action is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // 如果亮度，音量窗口为显示状态，则不能隐藏菜单
            if (volumeBrightWidget.hideImmediately()) {
            }
            // 如果亮度窗口不是显示的，顶部，底部菜单为隐藏或显示不完全，则显示
            else if (!isControlsVisible()) {
                setControlsVisible(true);
                // Bars that have just been shown get a fresh hide countdown; hiding them by tap
                // needs none.
                scheduleHideControls();
            }
            // 如果此时底部，顶部菜单完全显示，则隐藏
            else {
                setControlsVisible(false);
            }
            break;
        }
        // The tap still reaches the default handler after the bars are toggled.
        return super.onTouchEvent(event);
    }

    final void toggleFullscreen() {
        // Running bar animations are ended, which jumps them to their final translation, before
        // the orientation changes.
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.end();
        }

        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            showAnimatorSet.end();
        }
        Configuration configuration = getResources().getConfiguration();
        // Landscape goes back to portrait: the fullscreen flag is cleared, the 16:9 game layout is
        // restored and the quality label is hidden. Portrait goes to landscape: the flag is set,
        // the game player fills its parent and the quality selector is set up.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps the other window flags.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            if (isGameMode()) {
                setPlayerAspectLayout();
            }
            qualityText.setVisibility(View.GONE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isGameMode()) {
                setFullWidthLayout();
            }
            setupQualitySelector();
        }

    }

    /**
     * Each orientation has its own pair of time labels. totalTimeText and currentTimeText are
     * repointed to the visible pair so later updates land there, and the total label is reset to
     * placeholderTime.
     */
    private void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitTimeContainer.setVisibility(View.GONE);

            totalTimeText = (TextView) findViewById(R.id.time_total_land);
            totalTimeText.setText(placeholderTime);
            currentTimeText = (TextView) findViewById(R.id.time_current_land);
            totalTimeText.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_exit_selector);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.time_total_land).setVisibility(View.GONE);
            findViewById(R.id.time_current_land).setVisibility(View.GONE);
            portraitTimeContainer.setVisibility(View.VISIBLE);

            totalTimeText = (TextView) findViewById(R.id.time_total_por);
            totalTimeText.setText(placeholderTime);
            currentTimeText = (TextView) findViewById(R.id.time_current_por);
            fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_selector);
        }
        // Sizes are read from resources again on every change, so values that differ by
        // orientation are picked up.
        int btnWH = getResources().getDimensionPixelSize(R.dimen.video_activity_btn_size);
        btnReplay.getLayoutParams().width = btnWH;
        btnReplay.getLayoutParams().height = btnWH;
        playButton.getLayoutParams().width = btnWH;
        playButton.getLayoutParams().height = btnWH;
        // The refresh button exists only after showErrorView has inflated the error stub.
        if (refreshButton != null) {
            refreshButton.getLayoutParams().width = btnWH;
            refreshButton.getLayoutParams().height = btnWH;
        }
        loadingView.getLayoutParams().width = btnWH;
        loadingView.getLayoutParams().height = btnWH;
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        int margin = getResources().getDimensionPixelSize(R.dimen.video_activity_bar_btn_margin);
        RelativeLayout.LayoutParams pauseParams = (RelativeLayout.LayoutParams) pauseButton.getLayoutParams();
        pauseParams.setMargins(margin, 0, margin, 0);
        RelativeLayout.LayoutParams fullscreenParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
        fullscreenParams.setMargins(margin, 0, margin, 0);
    }

    /**
     * Visibility is judged by the header's visibility flag alone, not by its translation.
     */
    final boolean isControlsVisible() {
        return headerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Removing first means repeated calls restart one 5000 ms countdown instead of stacking
     * several hide messages.
     */
    final void scheduleHideControls() {
        handler.removeMessages(HIDE_CONTROL_BAR);
        handler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, AUTO_HIDE_TIMEOUT);
    }

    /**
     * Both sets run 300 ms with linear timing. Show moves the header and bottom bar back to
     * translation 0; hide moves them by minus and plus translationOffset. Listeners sit only on
     * the header animator, so their callbacks run once per set.
     */
    void setControlsVisible(boolean show) {
        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.setInterpolator(new LinearInterpolator());
            showAnimatorSet.setDuration(300);
            showAnimators = new ArrayList();
            ObjectAnimator header = ObjectAnimator.ofFloat(headerLayout, "translationY", 0);
            header.addListener(new VideoShowAnimatorListener(this));
            showAnimators.add(header);
            ObjectAnimator bottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0);
            showAnimators.add(bottom);
            showAnimatorSet.playTogether(showAnimators);
        }

        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.setInterpolator(new LinearInterpolator());
            hideAnimatorSet.setDuration(300);
            hideAnimators = new ArrayList();
            ObjectAnimator header = ObjectAnimator.ofFloat(headerLayout, "translationY", -translationOffset);
            header.addListener(new VideoAnimatorListener(this));
            hideAnimators.add(header);
            ObjectAnimator bottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", translationOffset);
            hideAnimators.add(bottom);
            hideAnimatorSet.playTogether(hideAnimators);
        }

        // Starting one direction cancels the other first, so a tap mid-animation reverses from the
        // current position; a set that is already running is not restarted.
        if (show) {
            if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
                hideAnimatorSet.cancel();
            }
            if (!showAnimatorSet.isRunning()) {
                showAnimatorSet.start();
            }
        } else {
            if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
                showAnimatorSet.cancel();
            }
            if (!hideAnimatorSet.isRunning()) {
                hideAnimatorSet.start();
            }
        }
    }

    @Override
    public void onEvent(Event event) {

        // Only network changes are handled; each one can trigger a new URL request or the
        // mobile-data dialog again.
        switch (event.type) {
        case NETWORK_STATE_CHANGED:
            checkNetworkState();
            break;
        default:
            break;
        }
    }

}
