/*
 * Runs the portrait chat bar of a live room: a message list, a text field, a send button, and a
 * smile button that swaps between the soft keyboard and an emotion panel added under the input
 * bar. Clicks, outside touches and back presses move the bar between three states: keyboard open,
 * panel open, or both closed. The flags keyboardVisible and emotionWanted carry that state from
 * one call to the next. Hiding the keyboard only asks the input method; onKeyboardClosed clears
 * keyboardVisible and, when emotionWanted is set, opens the panel. Chat messages arrive through
 * the EventBus and are posted to uiHandler as styled text.
 */
package com.rallano.kk.live.fragment.danmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.lib.ui.EmotionSelector;
import com.rallano.kk.live.fragment.danmu.adapter.ChatMessageAdapter;
import com.rallano.kk.pages.chat.ChatSender;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatFragment extends Fragment implements View.OnClickListener,
        EventListener {

    LinearLayout bottomLayout;

    private RelativeLayout chatRootView;

    private ListView chatList;

    private ImageView smileButton;

    EditText inputEdit;

    Button sendButton;

    private InputMethodManager inputManager;

    private final int initialState = 0;

    View emotionPanel;

    EmotionSelector emotionSelector = null;

    /**
     * Pixel offset read from the video_chat_bottom_margin dimension in onViewCreated.
     * handleTouchOutside raises the input bar's top by this amount.
     */
    private int bottomMargin = 0;

    /**
     * Screen y of the input bar's bottom edge, recorded by showKeyboard just before it asks for
     * the keyboard.
     */
    int keyboardTop = 0;
    /**
     * Set true as soon as the keyboard is requested, or by resetEmotionState. Only
     * onKeyboardClosed clears it, so it stays true for a while after hideKeyboard.
     */
    boolean keyboardVisible = false;
    /**
     * Created in onCreate, set true by showKeyboard and reset to false in onDestroyView.
     */
    AtomicBoolean keyboardRequested;

    /**
     * True while the user wants the emotion panel instead of the keyboard. It makes
     * onKeyboardClosed open the panel once the keyboard has gone.
     */
    private boolean emotionWanted = false;
    boolean ignoreLayout = false;
    /**
     * Two-int buffer allocated once in onCreate and reused by getInputBottom for
     * getLocationOnScreen.
     */
    private int[] location;

    /**
     * Bound to the looper of the thread that constructs the fragment. The delayed keyboard and
     * panel tasks and the chat text messages are all posted to it.
     */
    private Handler uiHandler = new Handler(new ChatHandlerCallback(this));

    /**
     * Stays 0 unless the arguments carry anchorId. It is passed to ChatSender with every sent
     * message.
     */
    private int anchorId = 0;

    ChatMessageAdapter chatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.location = new int[2];
        this.keyboardRequested = new AtomicBoolean(false);
        this.inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.chatRootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_room_chat, null);
        // The listener fields below are set by field initializers during construction, so
        // layoutListener is already non-null here even though it is declared after this method.
        this.chatRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        if (getArguments() != null) {
            this.anchorId = getArguments().getInt("anchorId");
        }
        return this.chatRootView;
    }

    private TextView.OnEditorActionListener editorActionListener = new ChatEditorActionListener(
            this);

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ChatLayoutListener(this);

    private View.OnFocusChangeListener focusListener = new ChatFocusListener(this);

    private TextWatcher textWatcher = new ChatTextWatcher(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bottomMargin = getResources().getDimensionPixelOffset(
                R.dimen.video_chat_bottom_margin);
        this.bottomLayout = (LinearLayout) this.chatRootView
                .findViewById(R.id.layout_bottom);

        this.chatList = (ListView) this.chatRootView
                .findViewById(R.id.list_chat);
        this.chatAdapter = new ChatMessageAdapter(getActivity());
        this.chatList.setAdapter(this.chatAdapter);
        this.sendButton = (Button) this.chatRootView.findViewById(R.id.btn_send);
        this.smileButton = (ImageView) this.chatRootView
                .findViewById(R.id.btn_smile);
        this.inputEdit = (EditText) this.chatRootView
                .findViewById(R.id.input_chat);

        this.inputEdit.setCursorVisible(true);
        this.inputEdit.setOnFocusChangeListener(focusListener);
        this.inputEdit.addTextChangedListener(textWatcher);
        this.inputEdit.setOnClickListener(this);
        this.inputEdit.setOnEditorActionListener(editorActionListener);
        // TYPE_NULL is set first. setRawInputType then changes only the reported content type to
        // plain text, without redoing the other editor state that setInputType set.
        this.inputEdit.setInputType(InputType.TYPE_NULL);
        this.inputEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

        this.sendButton.setOnClickListener(this);
        this.smileButton.setOnClickListener(this);

        // These three registrations pair with the three unregister calls in onDestroyView.
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, this);
        EventBus.getInstance().register(EventType.SEND_LIVE_CHAT_MSG_FAILED, this);
        EventBus.getInstance().register(EventType.RECEIVE_LIVE_MESSAGE, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the input method directly rather than going through hideKeyboard, so the hide runs
        // even when keyboardVisible is false.
        this.inputManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        if (this.emotionSelector != null) {
            this.emotionSelector.release();
            this.emotionSelector = null;
        }

        // Dropping the focus listener before clearFocus keeps it from reacting to this last focus
        // change.
        this.inputEdit.setOnFocusChangeListener(null);
        this.inputEdit.clearFocus();
        this.keyboardRequested.set(false);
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
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.chatList.setSelection(this.chatAdapter.getCount() - 1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.sendButton) {
            sendChat();
        } else if (v == this.smileButton) {
            // The tag records what the smile button currently offers: "smile" opens the panel, and
            // any other tag returns to the keyboard. Concatenating with "" turns a null tag into
            // "null", so an untagged button takes the keyboard branch.
            Object mode = this.smileButton.getTag();
            if ("smile".equals("" + mode)) {
                this.emotionWanted = true;
                this.smileButton.setTag("keyboard");
                this.smileButton.setImageResource(R.drawable.btn_selector_keyboard);
                // With the keyboard up, the keyboard is only hidden here. onKeyboardClosed then
                // sees emotionWanted and opens the panel once the keyboard is gone.
                if (this.keyboardVisible) {
                    hideKeyboard();
                } else {
                    showEmotionPanel();
                }
            } else {
                switchToKeyboard(500);
            }

        } else if (v == this.inputEdit) {
            // Tapping the field while the panel is wanted uses the same 500 ms delay as the
            // keyboard icon; otherwise the task is posted with no delay.
            if (this.emotionWanted) {
                switchToKeyboard(500);
            } else {
                switchToKeyboard(0);
            }
        }
    }

    /**
     * Returns true when the touch closed the keyboard or the emotion panel. It returns false when
     * the touch fell inside the input bar or nothing was open. The test box is the bar's screen
     * position with its top raised by bottomMargin: a bar top of 1500, a margin of 40 and a height
     * of 120 give a box from 1460 to 1580.
     */
    public boolean handleTouchOutside(MotionEvent event) {
        int[] chatLocation = new int[2];
        this.bottomLayout.getLocationOnScreen(chatLocation);
        int left = chatLocation[0];
        int top = chatLocation[1] - this.bottomMargin;
        int bottom = top + this.bottomLayout.getHeight();
        int right = left + this.bottomLayout.getWidth();
        Rect hitRect = new Rect();
        this.bottomLayout.getHitRect(hitRect);
        // Touches inside the input bar are left alone
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return false;
        }
        boolean handled = false;
        // keyboardVisible stays true after hideKeyboard until onKeyboardClosed runs, so the panel
        // branch is reached only once the keyboard is already marked closed.
        if (this.keyboardVisible) {
            hideKeyboard();
            this.smileButton.setTag("smile");
            this.smileButton
                    .setImageResource(R.drawable.btn_selector_smile);
            handled = true;
        } else if (this.emotionPanel != null) {
            if (this.bottomLayout.indexOfChild(this.emotionPanel) != -1) {
                // The panel is detached but emotionPanel keeps its reference, so later
                // indexOfChild checks return -1 until showEmotionPanel inflates a new panel.
                this.bottomLayout.removeView(this.emotionPanel);
                this.emotionWanted = false;
                this.smileButton.setTag("smile");
                this.smileButton
                        .setImageResource(R.drawable.btn_selector_smile);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Does nothing when ChatSender.canSend() is false, which leaves the typed text in place.
     * Otherwise it sends the field's text for anchorId, clears the field, and closes the keyboard
     * and the panel if either is open.
     */
    final void sendChat() {
        if (!ChatSender.getInstance().canSend()) {
            return;
        }
        String msg = this.inputEdit.getText().toString();
        ChatSender.getInstance().send(this.anchorId, msg);
        this.inputEdit.setText("");
        if (this.keyboardVisible) {
            hideKeyboard();
            this.smileButton.setTag("smile");
            this.smileButton.setImageResource(R.drawable.btn_selector_smile);
        }
        if (this.emotionPanel != null) {
            if (this.bottomLayout.indexOfChild(this.emotionPanel) != -1) {
                this.bottomLayout.removeView(this.emotionPanel);
                this.emotionWanted = false;
                this.smileButton.setTag("smile");
                this.smileButton
                        .setImageResource(R.drawable.btn_selector_smile);
            }
        }
    }

    /**
     * Reads the bar's screen position into the shared location buffer. For a bar at y 1500 with
     * height 120, this returns 1620.
     */
    final int getInputBottom() {
        this.bottomLayout.getLocationOnScreen(this.location);
        return this.location[1] + this.bottomLayout.getHeight();
    }

    /**
     * Resets the smile icon and drops the panel, but the panel is dropped only if emotionWanted is
     * set. It then posts ChatHidePanelTask to run after delay milliseconds.
     */
    private void switchToKeyboard(int delay) {
        this.smileButton.setTag("smile");
        this.smileButton.setImageResource(R.drawable.btn_selector_smile);
        removeEmotionPanel();
        this.uiHandler.postDelayed(new ChatHidePanelTask(this), delay);
    }

    /**
     * Marks keyboardVisible at once, before the input method has shown anything, and records
     * keyboardTop from the bar's current bottom. A second call while the flag is set does nothing.
     */
    final void showKeyboard() {
        if (!this.keyboardVisible) {
            this.keyboardRequested.set(true);
            this.keyboardTop = getInputBottom();
            this.inputManager.showSoftInput(this.inputEdit, 0);
            this.keyboardVisible = true;
            this.inputEdit.requestFocus();
        }
    }

    /**
     * Only asks the input method to hide and leaves keyboardVisible for onKeyboardClosed to clear.
     * Nothing happens when the flag is already false.
     */
    private void hideKeyboard() {
        if (this.keyboardVisible) {
            this.inputManager.hideSoftInputFromWindow(
                    this.inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Runs once per keyboard open, guarded by keyboardVisible. It brings up the panel when
     * emotionWanted is set and scrolls the list to its last message.
     */
    final void onKeyboardClosed() {
        if (this.keyboardVisible) {
            this.keyboardVisible = false;
            if (this.emotionWanted) {
                this.smileButton.setTag("keyboard");
                this.smileButton.setImageResource(R.drawable.btn_selector_keyboard);
                showEmotionPanel();
            }
            this.chatList.setSelection(this.chatAdapter.getCount() - 1);
        }
    }

    /**
     * Runs only when the keyboard is marked closed. It marks the keyboard open and drops the panel
     * wish, the smile icon state and the attached panel view, which puts the bar back in keyboard
     * mode.
     */
    final void resetEmotionState() {
        if (!this.keyboardVisible) {
            this.keyboardVisible = true;
            this.emotionWanted = false;
            this.smileButton.setTag("smile");
            this.smileButton.setImageResource(R.drawable.btn_selector_smile);
            if (this.emotionPanel != null
                    && this.bottomLayout.indexOfChild(this.emotionPanel) != -1) {
                this.bottomLayout.removeView(this.emotionPanel);
                this.emotionPanel = null;
            }
        }
    }

    /**
     * Removes and forgets the panel only when emotionWanted is set. When the flag is clear, an
     * attached panel stays where it is.
     */
    private void removeEmotionPanel() {
        if (this.emotionWanted) {
            this.emotionWanted = false;
            if (this.emotionPanel != null
                    && this.bottomLayout.indexOfChild(this.emotionPanel) != -1) {
                this.bottomLayout.removeView(this.emotionPanel);
                this.emotionPanel = null;
            }
        }
    }

    /**
     * Inflates a new panel view on each call and links its EmotionSelector to inputEdit. The panel
     * is not added to bottomLayout in this method; ChatShowEmotionTask is posted to run after 200
     * ms.
     */
    private void showEmotionPanel() {
        this.emotionPanel = LayoutInflater.from(getActivity()).inflate(
                R.layout.page_emotion, null);
        if (this.emotionSelector == null) {
            EmotionSelector selector = (EmotionSelector) this.emotionPanel
                    .findViewById(R.id.emotion_selector);
            selector.init();
            selector.attachEditText(this.inputEdit);
        }

        this.uiHandler.postDelayed(new ChatShowEmotionTask(this), 200L);
    }

    /**
     * Closes an attached panel before the keyboard. It returns true when the back press was used
     * for either one, and false when neither was open.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (this.emotionPanel != null && this.bottomLayout.indexOfChild(this.emotionPanel) != -1) {
            this.bottomLayout.removeView(this.emotionPanel);
            this.smileButton.setTag("smile");
            this.smileButton.setImageResource(R.drawable.btn_selector_smile);
            handled = true;
        } else if (this.keyboardVisible) {
            hideKeyboard();
            this.smileButton.setTag("smile");
            this.smileButton.setImageResource(R.drawable.btn_selector_smile);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onEvent(Event msg) {
        // Successful sends and received messages both carry a ChatMessage and are shown the same
        // way.
        switch (msg.type) {
            case SEND_LIVE_CHAT_MSG_SUCCEED:
            case RECEIVE_LIVE_MESSAGE:
                ChatMessage info = (ChatMessage) msg.data;
                showUserMessage(info.senderName, info.content);
                break;
            case SEND_LIVE_CHAT_MSG_FAILED:
                ChatMessage message = (ChatMessage) msg.data;
                // A failure shows the toast only when the status is 768. Other statuses produce no
                // message.
                if (message.getStatus() == 768) {
                    ToastUtil.show(GongHuiApplication.getInstance(), "消息发送失败.", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds "name：message" with a full-width colon and colours the name together with that colon:
     * for "Tom" the span covers indexes 0 to 4, which is "Tom：". A null name or message shows
     * nothing.
     */
    private void showUserMessage(String userName, String msg) {
        if (userName == null || msg == null) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(userName).append("：").append(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(GongHuiApplication
                .getInstance().getResources().getColor(R.color.c157));
        ssb.setSpan(span, 0, userName.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String text = ssb.toString();
        // replaceEmoji works on ssb itself, which is what gets sent. The String copy is used only
        // for the containsEmoji check.
        if (EmojiHelper.containsEmoji(GongHuiApplication.getInstance(), text)) {
            EmojiHelper.replaceEmoji(GongHuiApplication.getInstance(), ssb);
        }
        // The message has what = 0 and the styled text as obj, and is delivered to uiHandler's
        // callback on its looper thread.
        android.os.Message msgObject = android.os.Message.obtain(this.uiHandler, 0, ssb);
        msgObject.sendToTarget();
    }

    /**
     * Colours the whole text with color_66 and posts it the same way as user messages. Null or
     * empty text is ignored.
     */
    public void showPlainMessage(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ForegroundColorSpan span = new ForegroundColorSpan(GongHuiApplication.getInstance()
                .getResources().getColor(R.color.color_66));
        ssb.setSpan(span, 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        android.os.Message msgObject = android.os.Message.obtain(this.uiHandler, 0, ssb);
        msgObject.sendToTarget();
    }
}
