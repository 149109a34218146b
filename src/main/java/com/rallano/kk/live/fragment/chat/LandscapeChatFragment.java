/*
 * Dialog that shows the landscape chat bar over the video, with input, send, danmaku, pause and
 * refresh controls. Small listener classes read and write this fragment's package fields and
 * forward actions to videoController as numbered commands. The keyboard is tracked by position:
 * 500 ms after setup, FocusInputRunnable sets inputReady, focuses the input
 * (InputFocusChangeListener then stores savedBottom) and sets inputActive. From then on,
 * KeyboardLayoutListener compares getBottomY with savedBottom on each layout, and a return to
 * savedBottom dismisses the dialog.
 */
package com.rallano.kk.live.fragment.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallano.kk.R;
import com.rallano.kk.live.fragment.vedio.widget.WidgetCommandListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 聊天输入框对话框
 */
public class LandscapeChatFragment extends DialogFragment {

    EditText chatInput;
    Button sendButton;
    InputMethodManager inputMethodManager;
    /**
     * The icon setup and DanmakuToggleListener recognise only 0 and 2. The value is read from the
     * arguments and then flipped by that listener.
     */
    int danmakuStatus = 0;
    /**
     * Screen y of the bar's bottom edge with no keyboard open. InputFocusChangeListener stores it
     * and KeyboardLayoutListener compares against it on each layout.
     */
    int savedBottom = 0;

    /**
     * 底部栏的屏幕坐标, 用于计算其结束y坐标
     */
    private int[] location = new int[2];

    /**
     * 输入框准备好, 可以响应键盘变化事件
     */
    AtomicBoolean inputReady;
    /**
     * Set by FocusInputRunnable or onKeyboardShown. Only while it is true does onKeyboardHidden
     * dismiss the dialog and do touch and send toggle the keyboard.
     */
    boolean inputActive = false;

    private LinearLayout bottomBar;

    /**
     * Built at field initialisation, so it posts to the looper of the thread that constructs the
     * fragment. Its callback handles no messages itself.
     */
    private Handler handler = new Handler(new ChatHandlerCallback(this));

    /**
     * The listeners call this without null checks, so setVideoController must run before the user
     * touches a control or types.
     */
    WidgetCommandListener videoController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView registers the layout listener that reads it.
        inputReady = new AtomicBoolean(false);

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the dialog's content.
        LinearLayout inputView = (LinearLayout) inflater.inflate(R.layout.fragment_room_landspace_chat, null);
        // This layout listener stays attached for the view's life and drives keyboard detection.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this));
        return inputView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // ADJUST_RESIZE shrinks the window when the keyboard opens, which moves the bottom bar up;
        // getBottomY relies on that movement.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onViewCreated(view, savedInstanceState);

        // 初始化相关
        Bundle bundle = getArguments();
        // Arguments must be present or this throws. A missing chat_content gives null, which
        // TextUtils.isEmpty below treats as empty.
        String content = bundle.getString("chat_content");
        boolean isPlay = bundle.getBoolean("video_status", true);
        // A missing key gives 0, which selects the video_play_danmu icon, just as a missing
        // video_status gives true.
        danmakuStatus = bundle.getInt("danmaku_status");

        // 键盘状态变化相关
        bottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_landspace_bar);

        // 空白区域相关事件
        view.findViewById(R.id.scroll_top).setOnTouchListener(new ChatTouchListener(this));

        // input相关
        chatInput = (EditText) view.findViewById(R.id.input_chat_landspace);
        // The text is set before the watcher is added at the end of setup, so the initial content
        // is not forwarded. The send button is enabled from it separately.
        chatInput.setText(content);
        chatInput.setOnEditorActionListener(new EditorActionListener(this));

        // Button
        sendButton = (Button) view.findViewById(R.id.btn_send_landspace);
        if (!TextUtils.isEmpty(content)) {
            sendButton.setEnabled(true);
        }
        sendButton.setOnClickListener(new SendClickListener(this));
        ImageView danmu = (ImageView) view.findViewById(R.id.btn_danmu);

        if (danmakuStatus == 0) {
            danmu.setImageResource(R.drawable.video_play_danmu);
        } else if (danmakuStatus == 2) {
            danmu.setImageResource(R.drawable.video_play_danmu_disable);
        }
        danmu.setOnClickListener(new DanmakuToggleListener(this, danmu));

        ImageView videoPlayPause = (ImageView) view
                .findViewById(R.id.btn_video_pause);
        // The tag, not the icon, holds the state that PauseToggleListener reads: "pause" when
        // video_status is true, "play" otherwise.
        if (isPlay) {
            videoPlayPause.setTag("pause");
            videoPlayPause.setImageResource(R.drawable.video_play_pause);
        } else {
            videoPlayPause.setTag("play");
            videoPlayPause.setImageResource(R.drawable.video_play);
        }
        videoPlayPause.setOnClickListener(new PauseToggleListener(this, videoPlayPause));

        ImageView videoRefreshImg = (ImageView) view
                .findViewById(R.id.btn_video_refresh);
        videoRefreshImg.setOnClickListener(new RefreshClickListener(this));

        chatInput.setOnFocusChangeListener(new InputFocusChangeListener(this));
        chatInput.addTextChangedListener(textWatcher);

        // Runs 500 ms later on this handler's thread. It sets inputReady, focuses the input and
        // sets inputActive.
        handler.postDelayed(new FocusInputRunnable(this), 500);
    }

    private TextWatcher textWatcher = new InputTextWatcher(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Room_Chat_Dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the focus listener and watcher so that focus changes or edits after the view is
        // gone no longer reach this fragment.
        chatInput.setOnFocusChangeListener(null);
        chatInput.removeTextChangedListener(textWatcher);
    }

    /**
     * Bottom edge in screen coordinates is the top y from getLocationOnScreen plus the height. For
     * example, a bar at y 600 that is 80 tall gives 680; if the keyboard pushes it to y 400, the
     * result is 480, which differs from a saved 680.
     */
    final int getBottomY() {
        bottomBar.getLocationOnScreen(location);
        return location[1] + bottomBar.getHeight();
    }

    /**
     * Acts once per session, because clearing inputActive and inputReady makes later layouts at
     * the saved bottom no-ops. The ALWAYS_VISIBLE state set at creation is replaced with
     * ALWAYS_HIDDEN before the dialog is dismissed.
     */
    public void onKeyboardHidden() {
        if (inputActive) {
            inputActive = false;
            inputReady.set(false);
            // 键盘收起后关闭对话框
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dismiss();
        }
    }

    /**
     * Called on each layout where the bottom differs from savedBottom; it only ensures inputActive
     * is true.
     */
    public void onKeyboardShown() {
        if (!inputActive) {
            inputActive = true;
        }
    }

    public void setVideoController(WidgetCommandListener videoController) {
        this.videoController = videoController;
    }
}
