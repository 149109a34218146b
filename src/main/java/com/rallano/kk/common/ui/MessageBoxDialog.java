/*
 * A title-less dialog with a message, a second message view, up to two buttons and an optional
 * checkbox row. setupViews finds every view once. The setters write into those views, and
 * showSafely picks which buttons, spacers and checkbox row are visible before showing. Both
 * buttons share one DialogButtonListener. handlePositiveClick and handleNegativeClick report to
 * the optional callback whether the checkbox was visible and ticked, then dismiss. Key presses
 * reach an optional key listener before the default Dialog handling.
 */
package com.rallano.kk.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.log.Logger;

/**
 * 消息对话框
 */
public class MessageBoxDialog extends Dialog {

    /**
     * While null, a button click only dismisses the dialog.
     */
    private MessageBoxCallback callback = null;
    private MessageBoxKeyListener keyListener = null;
    private TextView messageView2;
    private LinearLayout checkBoxWrapper;
    private CheckBox checkBox;
    private TextView messageView;
    Button positiveButton;
    Button negativeButton;
    private TextView titleView;
    private View rightSpacer;
    private View leftSpacer;

    /**
     * Both values of useDefaultContentView end with R.layout.dialog_message_box, because
     * setupViews maps layout 0 to that same layout.
     */
    public MessageBoxDialog(Context context, boolean useDefaultContentView) {
        this(context, useDefaultContentView, null, null, null);
    }

    private MessageBoxDialog(Context context, boolean useDefaultContentView, String titleText,
            String submitButtonText, String cancelButtonText) {
        // Uses a theme without a title bar; the translucent window background set in setupViews
        // dims what lies behind.
        super(context, android.R.style.Theme_NoTitleBar);
        setupViews(useDefaultContentView ? R.layout.dialog_message_box : 0, titleText,
                submitButtonText, cancelButtonText);
    }

    private void setupViews(int layoutId, String titleText, String submitText, String cancelText) {
        // 0x99000000 is ARGB black with alpha 0x99, about 60% opaque.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        if (layoutId == 0) {
            layoutId = R.layout.dialog_message_box;
        }
        // The content view must be set before the findViewById calls below, which search this
        // layout.
        setContentView(layoutId);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightSpacer = findViewById(R.id.ll_right_spacer); // 用于两边对称留空
        leftSpacer = findViewById(R.id.ll_left_spacer); // 用于两边对称留空

        if (titleText != null) {
            titleView.setText(titleText);
        }
        DialogButtonListener buttonListener = new DialogButtonListener(this);

        positiveButton = (Button) findViewById(R.id.btn_messagebox1);
        positiveButton.setOnClickListener(buttonListener);
        positiveButton.setTag(this);
        if (submitText != null) {
            positiveButton.setText(submitText);
        }

        negativeButton = (Button) findViewById(R.id.btn_messagebox2);
        negativeButton.setOnClickListener(buttonListener);
        negativeButton.setTag(this);
        if (cancelText != null) {
            negativeButton.setText(cancelText);
        }

        messageView = (TextView) findViewById(R.id.tvMsg);

        messageView2 = (TextView) findViewById(R.id.tvMsg2);
        checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
    }

    public void setCallback(MessageBoxCallback callback) {
        this.callback = callback;
    }

    private MessageBoxCallback getCallback() {
        return callback;
    }

    final void handleNegativeClick() {
        MessageBoxCallback callback = getCallback();
        if (callback != null) {
            // The box counts as checked only while it is visible, so a ticked but hidden box
            // reports false.
            boolean isChecked = this.isCheckBoxVisible() && this.isChecked();
            callback.onNegativeClick(isChecked);
        }

        // The dialog is dismissed whether or not a callback is set, and only after the callback
        // returns.
        dismissSafely();
    }

    final void handlePositiveClick() {
        MessageBoxCallback callback = getCallback();
        if (callback != null) {
            boolean isChecked = this.isCheckBoxVisible() && this.isChecked();
            callback.onPositiveClick(isChecked);
        }

        dismissSafely();
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text){
        negativeButton.setText(text);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        // The message is parsed as HTML, so markup is rendered and literal '<' or '&' in plain
        // text must be escaped.
        messageView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
    }

    public boolean isCheckBoxVisible() {
        return (checkBox.getVisibility() == View.VISIBLE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Returns true whenever the dialog was showing. An exception from dismiss is logged, not
     * thrown, and the result is still true.
     */
    public boolean dismissSafely() {
        boolean isShowing = isShowing();
        if (isShowing) {
            try {
                dismiss();
            } catch (Exception e) {
                Logger.warn(e.toString());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param isTwoButtons
     *            是否显示第二个Button（同时隐藏两边留空）
     */
    public boolean showSafely(boolean isTwoButtons, boolean isShowCheckBox) {
        // Returns false and changes nothing when the dialog is already showing, so visibility is
        // only updated on a real show.
        boolean showing = isShowing();
        if (!showing) {

            if (isTwoButtons) {
                negativeButton.setVisibility(View.VISIBLE);

            } else {
                negativeButton.setVisibility(View.GONE);

            }
            // With two buttons, both spacers are hidden. With one button, the spacers stay visible
            // on both sides of the positive button for symmetric margins.
            rightSpacer.setVisibility(isTwoButtons ? View.GONE : View.VISIBLE);
            leftSpacer.setVisibility(isTwoButtons ? View.GONE : View.VISIBLE);

            if (isShowCheckBox) {
                checkBoxWrapper.setVisibility(View.VISIBLE);
            } else {
                checkBoxWrapper.setVisibility(View.GONE);
            }

            // A failing show is logged and swallowed, and the method still returns true.
            try {
                show();
            } catch (Exception e) {
                Logger.warn(e.toString());
            }
            return true;
        } else {
            return false;
        }
    }

    private MessageBoxKeyListener getKeyListener() {
        return keyListener;
    }

    public void setKeyListener(MessageBoxKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * The key listener goes first. Default Dialog handling runs only when the listener is unset or
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private boolean dispatchKey(int keyCode, KeyEvent event) {
        MessageBoxKeyListener keyListener = getKeyListener();
        if (keyListener != null) {
            return keyListener.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

}
