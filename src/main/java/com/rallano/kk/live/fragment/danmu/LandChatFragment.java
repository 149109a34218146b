/*
 * Shows a landscape chat dialog over the video with a text field, a send button, and buttons for
 * danmaku, pause/play and refresh. The caller passes the draft text, the playing state and the
 * danmaku status in the arguments, and onViewCreated uses them to set the starting text, icons and
 * tags. Each button's work is handed to a separate listener object that receives this fragment.
 * chatVisible is set by showChat and guards dismissChat, which switches the window to a hidden
 * keyboard and closes the dialog.
 */
package com.rallano.kk.live.fragment.danmu;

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
import android.widget.ScrollView;

import com.rallano.kk.R;
import com.rallano.kk.live.fragment.vedio.widget.PlayerControlListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class LandChatFragment extends DialogFragment {

    /**
     * A value of 0 chooses the enabled danmaku icon and 2 the disabled one; any other value keeps
     * the layout's icon.
     */
    int danmakuStatus = 0;

    int pauseState = 0;

    /**
     * Set through setListener and null until then.
     */
    PlayerControlListener listener;

    private LinearLayout bottomBar;

    private int[] location = new int[2];

    EditText inputEdit;

    Button sendButton;

    /**
     * Set only by showChat, so dismissChat does nothing until showChat has run.
     */
    boolean chatVisible = false;

    InputMethodManager inputManager;

    /**
     * Created in onCreate and cleared by dismissChat.
     */
    AtomicBoolean keyboardPending;

    private Handler uiHandler = new Handler(new LandHandlerCallback(this));

    private TextWatcher textWatcher = new LandTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.keyboardPending = new AtomicBoolean(false);
        this.inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_room_landspace_chat;
        LinearLayout layout = (LinearLayout) inflater.inflate(layoutId, null);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new LandLayoutListener(this));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Asks for the keyboard to show and for the window to resize around it as soon as the
        // dialog's view exists.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onViewCreated(view, savedInstanceState);

        // Arguments are required: with none, bundle is null and reading chat_content throws.
        Bundle bundle = getArguments();
        String cachedContent = bundle.getString("chat_content");
        // video_status defaults to true, so a missing value shows the pause icon.
        boolean isPlaying = bundle.getBoolean("video_status", true);
        this.danmakuStatus = bundle.getInt("danmaku_status");

        this.bottomBar = (LinearLayout) view
                .findViewById(R.id.ll_bottom_landspace_bar);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_top);
        scrollView.setOnTouchListener(new LandTouchListener(this));

        this.inputEdit = (EditText) view
                .findViewById(R.id.input_chat_landspace);
        this.inputEdit.setText(cachedContent);
        this.inputEdit
                .setOnEditorActionListener(new LandEditorActionListener(this));

        this.sendButton = (Button) view.findViewById(R.id.btn_send_landspace);
        // Send is enabled here only for a non-empty draft. An empty draft keeps whatever enabled
        // state the layout gives the button.
        if (!TextUtils.isEmpty(cachedContent)) {
            this.sendButton.setEnabled(true);
        }
        this.sendButton.setOnClickListener(new LandSendClickListener(this));

        ImageView danmuView = (ImageView) view.findViewById(R.id.btn_danmu);
        if (this.danmakuStatus == 0) {
            danmuView.setImageResource(R.drawable.video_play_danmu);
        } else if (this.danmakuStatus == 2) {
            danmuView.setImageResource(R.drawable.video_play_danmu_disable);
        }
        danmuView.setOnClickListener(new LandDanmuClickListener(this, danmuView));

        ImageView playView = (ImageView) view.findViewById(R.id.btn_video_pause);
        // The tag mirrors the icon: "pause" while playing, "play" while stopped.
        if (isPlaying) {
            playView.setTag("pause");
            playView.setImageResource(R.drawable.video_play_pause);
        } else {
            playView.setTag("play");
            playView.setImageResource(R.drawable.video_play);
        }
        playView.setOnClickListener(new LandPauseClickListener(this, playView));

        ImageView videoView = (ImageView) view.findViewById(R.id.btn_video_refresh);
        videoView.setOnClickListener(new LandRefreshClickListener(this));

        this.inputEdit.setOnFocusChangeListener(new LandFocusListener(this));
        this.inputEdit.addTextChangedListener(this.textWatcher);
        // LandShowDelayedTask runs 500 ms after the view is set up.
        uiHandler.postDelayed(new LandShowDelayedTask(this), 500);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the Room_Chat_Dialog style replaces the default dialog.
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
        // Undoes the focus listener and text watcher added in onViewCreated.
        this.inputEdit.setOnFocusChangeListener(null);
        this.inputEdit.removeTextChangedListener(this.textWatcher);
    }

    /**
     * Screen y of the bottom bar's lower edge, read into the reused location array. A bar at 600
     * with height 80 gives 680.
     */
    final int getBottomBarBottom() {
        this.bottomBar.getLocationOnScreen(this.location);
        return this.location[1] + this.bottomBar.getHeight();
    }

    /**
     * Acts once per showChat: it clears both flags, switches the window to an always-hidden
     * keyboard, then dismisses. Allowing state loss keeps the dismiss from throwing after the
     * activity has saved its state.
     */
    public void dismissChat() {
        if (this.chatVisible) {
            this.chatVisible = false;
            keyboardPending.set(false);
            getDialog()
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only sets chatVisible, and a repeated call returns early.
     */
    public void showChat() {
        if (this.chatVisible) {
            return;
        }
        this.chatVisible = true;
    }

    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
    }
}
