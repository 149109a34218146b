/*
 * Builds the video player's bottom bar in two forms. Portrait has a fullscreen button and a guest
 * count. Landscape has a chat input, a send button, a danmaku toggle, a pause/play button and a
 * refresh button. Most controls send numbered commands to the shared WidgetCommandListener through
 * small listener classes that receive this widget. In landscape the widget also owns a danmakuView
 * that it adds to the caller's container; chatState 0 keeps that view active and 2 means it was
 * removed.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.utils.DeviceInfo;

import java.util.HashMap;

public class PlayerBottomWidget extends RelativeLayout {

    private Context context;
    /**
     * Package-private so the click listeners in this package can call it; it is null until
     * setListener, so set it before any control can be clicked.
     */
    WidgetCommandListener listener;

    /**
     * Starts true; setPlayState sets it to false, setPauseState sets it to true, and getVideoState
     * returns it.
     */
    private boolean videoPlaying = true;

    a.a.a.c.a.a_2 danmakuView;
    /**
     * The code acts only on 0 and 2: 0 keeps danmaku active and accepting messages, and 2 means
     * the danmaku view was removed.
     */
    int chatState = 0;

    public PlayerBottomWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setupPortraitLayout(FrameLayout container, String guestTip) {

        // Portrait sets a transparent background; setupLandscapeLayout does not change the
        // background.
        setBackgroundResource(android.R.color.transparent);

        // Clearing first lets this run again, for example on each rotation, without stacking
        // inflated layouts.
        removeAllViews();

        LayoutInflater.from(context).inflate(
                R.layout.video_player_bottom_portrait_widget, this);

        ImageView fullscreenView = (ImageView) findViewById(R.id.btn_fullscreen);
        fullscreenView.setOnClickListener(new FullscreenClickListener(this));

        TextView guestNumberView = (TextView) findViewById(R.id.text_guest_number);
        guestNumberView.setText(guestTip);

        // Resets chatState to 0, so a later landscape setup, which adds a fresh danmakuView,
        // starts in the matching state.
        chatState = 0;

        if (danmakuView != null) {
            // The view is torn down only while it is still a child of this container; otherwise
            // danmakuView keeps its reference.
            if (container.indexOfChild(danmakuView) != -1) {
                danmakuView.n();
                danmakuView.d();
                container.removeView(danmakuView);
                danmakuView = null;
            }
        }
    }

    /**
     * Adds a new danmakuView to the container before inflating the landscape controls, then gives
     * each control its own listener; chatState is left as it was.
     */
    public void setupLandscapeLayout(FrameLayout container, Activity activity) {

        removeAllViews();

        // danmaku
        addDanmakuView(container, activity);

        LayoutInflater.from(context).inflate(
                R.layout.video_player_bottom_landspace_widget, this);
        TextView inputView = (TextView) findViewById(R.id.input_chat_landspace);
        Button sendButton = (Button) findViewById(R.id.btn_send_landspace);

        ImageView danmuView = (ImageView) findViewById(R.id.btn_danmu);
        ImageView pauseView = (ImageView) findViewById(R.id.btn_video_pause);
        // PauseClickListener compares against this tag, so the button starts out in its playing
        // state and a click sends the pause command.
        pauseView.setTag("pause");
        ImageView quitView = (ImageView) findViewById(R.id.btn_video_refresh);

        inputView.setOnClickListener(new InputClickListener(this));
        // SendClickListener reads inputView's text when the click happens, not when it is created.
        sendButton.setOnClickListener(new SendClickListener(this, inputView));

        danmuView.setOnClickListener(new ChatModeClickListener(this));

        pauseView.setOnClickListener(new PauseClickListener(this, pauseView));

        quitView.setOnClickListener(new BottomControlClickListener(this));
    }

    public void setListener(WidgetCommandListener l) {
        listener = l;
    }

    /**
     * Inserts the new view at child index 1 of the container, so the container must already hold
     * at least one child or addView throws. The view then gets its callback and display options.
     */
    public void addDanmakuView(FrameLayout container, Activity activity) {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuView = new a.a.a.c.a.a_2(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(
                        R.dimen.danmaku_height));
        // The top margin equals the status bar height, so the view starts just below the status
        // bar.
        layoutParams.topMargin = DeviceInfo.getStatusBarHeight(activity);
        container.addView(danmakuView, 1, layoutParams);
        danmakuView.f();

        danmakuView.setCallback(new BottomPlayerListener(this));

        a.a.a.b.a.a.c.a_3.a(2, 3.0f).a(false)
                .a(-1).a(maxLinesPair).b(overlappingEnablePair)
                .a(1.3f);

        danmakuView.a(true);
    }

    public int getChatState() {
        return chatState;
    }

    public boolean getVideoState() {
        return videoPlaying;
    }

    /**
     * Null, empty or whitespace-only text restores the hint and disables send; other text is shown
     * untrimmed and enables send. For example, "  " shows the hint, while " hi " shows " hi ".
     */
    public void setInputText(String text) {
        TextView inputChat = (TextView) findViewById(R.id.input_chat_landspace);
        Button sendButton = (Button) findViewById(R.id.btn_send_landspace);

        if (text != null && text.trim().length() > 0) {
            inputChat.setText(text);
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
            inputChat.setText(getResources().getString(R.string.chat_input_hint));
        }
    }

    /**
     * Marks the video as not playing and tags the button "play", so its next click sends command
     * 5.
     */
    public void setPlayState() {
        videoPlaying = false;
        ImageView pauseView = (ImageView) findViewById(R.id.btn_video_pause);
        pauseView.setTag("play");
        pauseView.setImageResource(R.drawable.video_play);
    }

    /**
     * The reverse of setPlayState: videoPlaying becomes true and the tag "pause", so the next
     * click sends command 4.
     */
    public void setPauseState() {
        videoPlaying = true;
        ImageView pauseView = (ImageView) findViewById(R.id.btn_video_pause);
        pauseView.setTag("pause");
        pauseView.setImageResource(R.drawable.video_play_pause);
    }

    /**
     * Leaves the same end state as setInputText with empty text: the hint is shown and send is
     * disabled.
     */
    public void resetInput() {
        TextView inputChat = (TextView) findViewById(R.id.input_chat_landspace);
        inputChat.setText(getResources().getString(R.string.chat_input_hint));

        Button sendButton = (Button) findViewById(R.id.btn_send_landspace);
        sendButton.setEnabled(false);
    }

    /**
     * Does nothing when the current layout has no text_guest_number view.
     */
    public void setGuestNumber(String text) {
        TextView textView = (TextView) findViewById(R.id.text_guest_number);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Stores the new state and applies it when the danmaku button exists. State 0 reports, shows
     * the enabled icon and adds a fresh danmakuView. State 2 reports, tears down and removes the
     * current danmakuView, shows the disabled icon and clears the landscape chat container. Any
     * other value is only stored.
     */
    public void setChatState(int chatState, FrameLayout container, Activity activity) {
        this.chatState = chatState;
        ImageView danmuView = (ImageView) findViewById(R.id.btn_danmu);
        // When the current layout has no danmaku button, only the field changes.
        if (danmuView != null) {
            if (this.chatState == 0) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_btn_open_danmaku```");
                danmuView
                        .setImageResource(R.drawable.video_play_danmu);
                addDanmakuView(container, activity);
            } else if (this.chatState == 2) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_btn_close_danmaku```");
                danmakuView.n();
                danmakuView.d();
                container.removeView(danmakuView);
                danmakuView = null;

                danmuView
                        .setImageResource(R.drawable.video_play_danmu_disable);

                RelativeLayout chatContainer = (RelativeLayout) findViewById(R.id.rl_landspace_chat);
                chatContainer.removeAllViews();
            }
        }
    }

    public void showSpannableMessage(SpannableString msg) {
    }

    /**
     * Drops the message unless chatState is 0, the text has at most 20 characters, a danmakuView
     * exists, the text holds no emoji and the view's further check passes.
     */
    public void sendDanmaku(String danmu) {
        if (chatState != 0) {
            return;
        }

        // length() counts UTF-16 chars, so a 21-char string returns here even if it shows fewer
        // visible characters.
        if (danmu.length() > 20) {
            return;
        }

        if (danmakuView == null || EmojiHelper.containsEmoji(GongHuiApplication.getInstance(), danmu) || danmakuView.j()) {
            return;
        }

        a.a.a.b.a.c danmakuItem = a.a.a.b.b.a_2.a(1);
        if (danmakuItem != null) {
            danmakuItem.b = danmu;
            danmakuItem.k = 5;
            danmakuItem.s = true;
            // Set to the danmaku view's current time plus 2000 ms.
            danmakuItem.a_3 = danmakuView.getCurrentTime() + 2000L;
            // Computed as 30 times (the displayer value minus 0.6); for example, a displayer value
            // of 2.6 gives 60.0.
            danmakuItem.i_2 = 30.0f
                    * (danmakuView.getDisplayer().e() - 0.6f);
            danmakuItem.d = Color.WHITE;
            danmakuItem.g = Color.BLACK;
            danmakuView.a(danmakuItem);
        }
    }

    /**
     * Acts only while chatState is 0, a danmakuView exists and both of its checks pass.
     */
    public void pauseDanmaku() {
        if (chatState != 0 || danmakuView == null || !danmakuView.g() || !danmakuView.j()) {
            return;
        }
        danmakuView.i();
    }

    /**
     * Acts only while chatState is 0, a danmakuView exists and its check passes; the view stays
     * attached to the container.
     */
    public void stopDanmaku() {
        if (chatState != 0 || danmakuView == null || !danmakuView.g()) {
            return;
        }
        danmakuView.h();
        danmakuView.n();
    }



}
