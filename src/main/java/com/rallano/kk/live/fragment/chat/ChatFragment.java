/*
 * Chat panel for a live room. It shows sent and received messages in a list and runs a bottom
 * input bar that switches between the soft keyboard and an emotion panel. EventBus events are
 * formatted as colored spannables and posted through a Handler, so ChatMessageCallback adds them
 * to the adapter. Keyboard visibility is inferred: once showKeyboard arms layoutWatching,
 * GlobalLayoutHandler compares the bar's screen bottom with lastBottom and calls onKeyboardShown
 * or onKeyboardHidden. The smileButton tag ("smile" or "keyboard"), together with emotionMode,
 * keyboardShown and emotionView, records the bar's state.
 */
package com.rallano.kk.live.fragment.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.ui.EmotionSelector;
import com.rallano.kk.live.fragment.chat.adapter.ChatAdapter;
import com.rallano.kk.pages.liveroom.LiveRoomManager;
import com.rallano.kk.utils.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatFragment extends Fragment implements View.OnClickListener, EventListener {

    Button sendButton;

    private ImageView smileButton;

    /**
     * 布局可以监控
     */
    AtomicBoolean layoutWatching;

    /**
     * 底部模块的位置
     */
    private int[] location;

    /**
     * 底部模块
     */
    LinearLayout bottomLayout;

    private RelativeLayout rootView;

    /**
     * Package-private so ChatMessageCallback can append lines to it.
     */
    ChatAdapter adapter;

    private ListView chatList;

    /**
     * Package-private so EditorActionHandler can read its text.
     */
    EditText inputEdit;

    private InputMethodManager inputMethodManager;

    private final int chatMode = 0;

    /**
     * Inflated emotion panel. It is on screen only while it is a child of bottomLayout, which the
     * code checks with indexOfChild.
     */
    View emotionView;

    EmotionSelector emotionSelector = null;

    /**
     * Pixel offset subtracted from the bar's top in handleTouchOutside; it is read from a
     * dimension resource in onViewCreated.
     */
    private int bottomMargin = 0;

    /**
     * Screen Y of the bar's lower edge, recorded when the keyboard is requested. It is the
     * baseline GlobalLayoutHandler compares against.
     */
    int lastBottom = 0;

    /**
     * 键盘是否显示
     */
    boolean keyboardShown = false;

    /**
     * 表情显示模式
     */
    private boolean emotionMode = false;

    /**
     * 焦点
     */
    boolean focusHandled = false;

    /**
     * Bound to the thread that constructs the fragment. Messages with what 0 go to
     * ChatMessageCallback, and the delayed keyboard and emotion tasks run here.
     */
    private Handler handler = new Handler(new ChatMessageCallback(this));

    /**
     * Room that outgoing messages are sent to, fixed at construction.
     */
    private int roomId;

    /**
     * 构造器
     */
    public ChatFragment(final int roomId) {
        super();
        this.roomId = roomId;
    }

    // Creation: prepares state and the input method manager
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Buffer reused by getBottomY for getLocationOnScreen.
        location = new int[2];
        // Starts false, so layout passes are ignored until showKeyboard first arms it.
        layoutWatching = new AtomicBoolean(false);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // Inflates the root view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_room_chat, null);
        // The listener does nothing while layoutWatching is false, which onDestroyView sets.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return rootView;
    }

    // Binds the views once the root view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomMargin = getResources().getDimensionPixelOffset(R.dimen.video_chat_bottom_margin);
        // root view
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);

        // chat list
        chatList = (ListView) rootView.findViewById(R.id.list_chat);
        adapter = new ChatAdapter(getActivity());
        chatList.setAdapter(adapter);
        // bottom action bar
        sendButton = (Button) rootView.findViewById(R.id.btn_send);
        smileButton = (ImageView) rootView.findViewById(R.id.btn_smile);
        inputEdit = (EditText) rootView.findViewById(R.id.input_chat);
        inputEdit.setCursorVisible(true);
        inputEdit.setOnFocusChangeListener(focusChangeListener);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(editorActionListener);
        // Sets the input type to TYPE_NULL, then sets the raw type to plain text. setRawInputType
        // changes only the content type reported to the input method, and keyboard display is
        // requested explicitly through showKeyboard.
        inputEdit.setInputType(InputType.TYPE_NULL);
        inputEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        sendButton.setOnClickListener(this);
        smileButton.setOnClickListener(this);

        // Each register here has a matching unregister in onDestroyView(); keep the two lists in step.
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().register(EventType.RECEIVE_LIVE_MESSAGE, this);
    }

    // Tears down the views and listeners
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the keyboard during teardown. The state flags are not updated, because watching
        // stops below.
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        if (emotionSelector != null) {
            emotionSelector.unbindEditText();
            emotionSelector = null;
        }
        // Removed before clearFocus, so any focus change clearFocus causes does not reach
        // FocusChangeHandler and reopen the keyboard.
        inputEdit.setOnFocusChangeListener(null);
        inputEdit.clearFocus();
        // Stops GlobalLayoutHandler from calling back into views that are being torn down.
        layoutWatching.set(false);

        EventBus.getInstance().unregister(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().unregister(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().unregister(EventType.RECEIVE_LIVE_MESSAGE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In portrait the list jumps to the newest message; the landscape branch does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            chatList.setSelection(adapter.getCount() - 1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            sendMessage();
        } else if (view == smileButton) {
            // Concatenation turns a null tag into the string "null", which falls through to the
            // keyboard branch.
            String tag = "" + smileButton.getTag();
            if ("smile".equals(tag)) {// 显示表情
                emotionMode = true;
                smileButton.setTag("keyboard");
                smileButton.setImageResource(R.drawable.btn_selector_keyboard);
                // If the keyboard is up it is only hidden. With emotionMode now true,
                // onKeyboardHidden shows the panel once the layout confirms the keyboard has gone.
                if (keyboardShown) {
                    hideKeyboard();
                } else {
                    showEmotionPanel();
                }
            } else {// 显示键盘
                // showKeyboardDelayed resets the tag to "smile" and removes the panel immediately;
                // only the keyboard waits the 500 ms.
                showKeyboardDelayed(500);
            }
        } else if (view == inputEdit) {
            // Coming from the emotion panel, the keyboard waits 500 ms; otherwise it is posted for
            // the handler's next turn.
            if (emotionMode) {
                showKeyboardDelayed(500);
            } else {
                showKeyboardDelayed(0);
            }
        }
    }

    /**
     * 处理事件是否在聊天区域外面，跟键盘佳话事件有关。
     */
    public boolean handleTouchOutside(MotionEvent event) {
        boolean absorbEvent = false;
        int[] viewLocation = new int[2];
        bottomLayout.getLocationOnScreen(viewLocation);
        int left = viewLocation[0];
        // The hit box is the bar's screen rectangle shifted up by bottomMargin. For example, a bar
        // at y=1800 with height 120 and margin 20 gives top 1780 and bottom 1900. The comparisons
        // are strict, so a point on an edge counts as outside.
        int top = viewLocation[1] - bottomMargin;
        int bottom = top + bottomLayout.getHeight();
        int right = left + bottomLayout.getWidth();
        Rect outRect = new Rect();
        bottomLayout.getHitRect(outRect);
        // 点击的坐标不是在view的范围内
        if (!((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom))) {
            // The keyboard is handled before the emotion panel. The event is absorbed only when
            // one of the two was closed.
            if (keyboardShown) {
                hideKeyboard();
                smileButton.setTag("smile");
                smileButton.setImageResource(R.drawable.btn_selector_smile);
                absorbEvent = true;
            } else if ((emotionView != null) && (bottomLayout.indexOfChild(emotionView) != -1)) {
                bottomLayout.removeView(emotionView);
                emotionMode = false;
                smileButton.setTag("smile");
                smileButton.setImageResource(R.drawable.btn_selector_smile);
                absorbEvent = true;
            }
        }
        // True tells the caller that the touch was used to close the keyboard or the panel.
        return absorbEvent;
    }

    /**
     * 发送信息
     */
    final void sendMessage() {
        // 判断在房间里面了
        if (LiveRoomManager.getInstance().isInRoom()) {
            // Reached only while in the room; otherwise nothing happens and the text stays in the
            // field. The text is sent as it is, including empty text when the send button is
            // pressed.
            String message = inputEdit.getText().toString();
            LiveRoomManager.getInstance().sendRoomMessage(roomId, message);
            inputEdit.setText("");
            // hideKeyboard only asks the input method to hide the keyboard. keyboardShown is
            // cleared later by onKeyboardHidden through the layout listener.
            if (keyboardShown) {
                hideKeyboard();
                smileButton.setTag("smile");
                smileButton.setImageResource(R.drawable.btn_selector_smile);
            }
            if ((emotionView != null) && (bottomLayout.indexOfChild(emotionView) != -1)) {
                bottomLayout.removeView(emotionView);
                emotionMode = false;
                smileButton.setTag("smile");
                smileButton.setImageResource(R.drawable.btn_selector_smile);
            }
        }
    }

    /**
     * Screen Y of the bar's lower edge: the top from getLocationOnScreen plus the height. For
     * example, top 1700 and height 120 give 1820. A keyboard that resizes the window moves this
     * value.
     */
    final int getBottomY() {
        bottomLayout.getLocationOnScreen(location);
        return location[1] + bottomLayout.getHeight();
    }

    void showKeyboardDelayed(int delayInMs) {
        smileButton.setTag("smile");
        smileButton.setImageResource(R.drawable.btn_selector_smile);
        hideEmotionPanel();
        // Several quick calls each post a task, but showKeyboard does nothing once keyboardShown
        // is true.
        handler.postDelayed(new ShowKeyboardTask(this), delayInMs);
    }

    final void showKeyboard() {
        if (!keyboardShown) {
            // Arms the watcher and records the baseline before requesting the keyboard, so the
            // next layout passes can detect the shift.
            layoutWatching.set(true);
            lastBottom = getBottomY();
            inputMethodManager.showSoftInput(inputEdit, 0);
            // Set before the keyboard appears. A layout pass still at the baseline calls
            // onKeyboardHidden and clears it again; the later pass with the shifted bottom sets it
            // again through onKeyboardShown.
            keyboardShown = true;
            inputEdit.requestFocus();
        }
    }

    private void hideKeyboard() {
        if (keyboardShown) {
            // keyboardShown and the button are updated only when GlobalLayoutHandler sees the bar
            // return to lastBottom.
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    final void onKeyboardHidden() {
        if (keyboardShown) {
            keyboardShown = false;
            // emotionMode still being true means the emotion button asked the keyboard to close,
            // so the panel takes its place now.
            if (emotionMode) {
                smileButton.setTag("keyboard");
                smileButton.setImageResource(R.drawable.btn_selector_keyboard);
                showEmotionPanel();
            }
            // Keeps the newest message visible once the list gets back the space the keyboard
            // used.
            chatList.setSelection(adapter.getCount() - 1);
        }
    }

    final void onKeyboardShown() {
        if (!keyboardShown) {
            keyboardShown = true;
            // Once the keyboard is shown, emotion mode ends. The panel view is dropped and a new
            // one is inflated next time.
            emotionMode = false;
            smileButton.setTag("smile");
            smileButton.setImageResource(R.drawable.btn_selector_smile);
            if ((emotionView != null) && (bottomLayout.indexOfChild(emotionView) != -1)) {
                bottomLayout.removeView(emotionView);
                emotionView = null;
            }
        }
    }

    private void showEmotionPanel() {
        // 将表情添加到底部容器中
        emotionView = LayoutInflater.from(getActivity()).inflate(R.layout.page_emotion, null);
        if (emotionSelector == null) {
            EmotionSelector emotionSelector = (EmotionSelector) emotionView.findViewById(R.id.emotion_selector);
            emotionSelector.hideTabs();
            emotionSelector.bindEditText(inputEdit);
        }
        // ShowEmotionTask adds the panel 200 ms later and reads emotionView at that moment, so a
        // newer view set in between is the one attached.
        handler.postDelayed(new ShowEmotionTask(this), 200L);
    }

    private void hideEmotionPanel() {
        // Acts only in emotion mode. Clearing emotionMode first keeps onKeyboardHidden from
        // showing the panel again.
        if (emotionMode) {
            emotionMode = false;
            if ((emotionView != null) && (bottomLayout.indexOfChild(emotionView) != -1)) {
                bottomLayout.removeView(emotionView);
                emotionView = null;
            }
        }
    }

    public boolean handleBackPressed() {
        // Returns true when back closed the emotion panel or the keyboard, and false when there
        // was nothing to close so the caller handles it. The panel is checked before the keyboard.
        boolean handled = true;
        if ((emotionView != null) && (bottomLayout.indexOfChild(emotionView) != -1)) {
            bottomLayout.removeView(emotionView);
            smileButton.setTag("smile");
            smileButton.setImageResource(R.drawable.btn_selector_smile);
        } else if (keyboardShown) {
            hideKeyboard();
            smileButton.setTag("smile");
            smileButton.setImageResource(R.drawable.btn_selector_smile);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case SEND_LIVE_CHAT_MSG_SUCCEED:
            case RECEIVE_LIVE_MESSAGE:
                // Sent and received messages are shown the same way; event.data must be a
                // ChatMessage or the cast throws.
                ChatMessage message = (ChatMessage) event.data;
                appendChatMessage(message.senderName, message.content);
                break;
            case SEND_LIVE_CHAT_MSG_FAILED:
                ChatMessage chatMessage = (ChatMessage) event.data;
                // Only a failure with status 0x300 shows a toast; other failure statuses are
                // ignored.
                if (chatMessage.getStatus() == 0x300) {
                    String errMessage = "消息发送失败.";
                    ToastUtil.showToast(GongHuiApplication.getInstance(), errMessage, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 字体颜色变换，然后显示
     */
    private void appendChatMessage(String senderName, String content) {
        // Messages with a null sender or null content are dropped.
        if ((senderName != null) && (content != null)) {
            SpannableStringBuilder messageBuff = new SpannableStringBuilder();
            // Content
            messageBuff.append(senderName).append("：").append(content);
            // Colors the sender name plus the colon after it. For example, sender "Ann" gives the
            // range 0 to 4, covering "Ann：".
            messageBuff.setSpan(new ForegroundColorSpan(GongHuiApplication.getInstance().getResources()
                            .getColor(R.color.c157)), 0, senderName.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String entire = messageBuff.toString();
            if (EmojiHelper.containsEmoji(GongHuiApplication.getInstance(), entire)) {
                EmojiHelper.replaceEmoji(GongHuiApplication.getInstance(), messageBuff);
            }
            // Posting with what 0 moves the adapter update onto the handler's thread, so events
            // raised elsewhere do not touch the list directly.
            Message msg = Message.obtain(handler, 0, messageBuff);
            msg.sendToTarget();
        }
    }

    public void showSystemMessage(String message) {
        // Null or empty text is ignored. Otherwise the whole text is colored and queued like a
        // chat line.
        if ((message != null) && (!message.isEmpty())) {
            SpannableStringBuilder messageBuff = new SpannableStringBuilder();
            messageBuff.append(message);
            messageBuff.setSpan(new ForegroundColorSpan(GongHuiApplication.getInstance().getResources()
                            .getColor(R.color.color_66)), 0, message.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Message msg = Message.obtain(handler, 0, messageBuff);
            msg.sendToTarget();
        }
    }

    /**
     * Each listener is created once per fragment and holds it, so it reads and changes the
     * fragment's package-private state.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutHandler(this);

    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    /**
     * 获取焦点改变
     */
    private View.OnFocusChangeListener focusChangeListener = new FocusChangeHandler(this);

    private TextWatcher textWatcher = new ChatTextWatcher(this);
}
