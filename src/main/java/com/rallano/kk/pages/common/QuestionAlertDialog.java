/*
 * A modal question dialog built as an animated page of dialog type. It holds a title, a message,
 * optional introduction and version lines, a confirm button, a cancel button and an optional
 * custom content area. Callers configure it through chainable setters and then show it, or use a
 * show helper that sets the texts and shows in one call. A button click or back press hides the
 * dialog first and then reports the outcome to the optional ConfirmCancelListener. Every touch on
 * the root view is swallowed.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.RichTextBuilder;

@LayoutId(value = R.layout.page_question_alert)
public class QuestionAlertDialog extends AnimatedPage implements View.OnClickListener {

    @BindView(id = R.id.tv_title)
    private TextView mTitle;
    @BindView(id = R.id.tv_alert_text)
    private TextView mAlertText;
    @BindView(id = R.id.btn_confirm, listenerType = View.OnClickListener.class)
    private Button mBtnConfirm;
    @BindView(id = R.id.btn_cancel, listenerType = View.OnClickListener.class)
    private Button mBtnCancel;

    @BindView(id = R.id.tv_introduction)
    private TextView mTVIntroduction;
    @BindView(id = R.id.tv_version_code)
    private TextView mTVVersionCode;
    /**
     * May stay null; every use of it is guarded by a null check.
     */
    private ConfirmCancelListener callback;

    public QuestionAlertDialog(PageActivity context) {
        this(context, null);
    }

    public QuestionAlertDialog(PageActivity context, ConfirmCancelListener callback) {
        super(context);
        setType(PageType.TYPE_DIALOG);
        this.callback = callback;
        setupTouch();
    }

    private void setupTouch() {
        // Returning true for every touch on the root view keeps those events from falling through
        // to views behind the dialog.
        getView().setOnTouchListener(new DialogTouchListener(this));
    }

    /**
     * Only the message and button texts change; the title, introduction and version keep their
     * earlier values.
     */
    public void showWithButtons(String text, String confirm, String cancel) {
        setAlertText(text);
        setConfirmText(confirm);
        setCancelText(cancel);
        show();
    }

    /**
     * Same as showWithButtons, but it uses the builder's spannable so styled text is kept.
     */
    public void showWithInfo(RichTextBuilder text, String confirm, String cancel) {
        setAlertText(text.getSpannable());
        setConfirmText(confirm);
        setCancelText(cancel);
        show();
    }

    /**
     * The introduction and version lines become visible as a side effect of their setters.
     */
    public void showDetail(String text, String introduction, String version, String confirm, String cancel) {
        setAlertText(text);
        setIntroduction(introduction);
        setVersionCode(version);
        setConfirmText(confirm);
        setCancelText(cancel);
        show();
    }

    @Override
    public void onClick(View view) {
        // The dialog is hidden for any clicked view, including ids other than the two buttons,
        // before a callback runs.
        hide();
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // A back press counts as cancel and returns true, so the press is consumed here.
        hide();
        if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    public QuestionAlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public QuestionAlertDialog setAlertVisible(boolean visible) {
        mAlertText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public QuestionAlertDialog setConfirmVisible(boolean visible) {
        mBtnConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public QuestionAlertDialog setConfirmText(String text) {
        mBtnConfirm.setText(text);
        return this;
    }

    public QuestionAlertDialog setCancelText(String text) {
        mBtnCancel.setText(text);
        return this;
    }

    public QuestionAlertDialog setAlertText(CharSequence text) {
        mAlertText.setText(text);
        return this;
    }

    public QuestionAlertDialog setIntroduction(String text) {
        // Once shown, the introduction line stays visible; no setter in this class hides it again.
        mTVIntroduction.setVisibility(View.VISIBLE);
        mTVIntroduction.setText(text);
        return this;
    }

    public QuestionAlertDialog setVersionCode(String text) {
        // Like the introduction, the version line is only ever switched to visible.
        mTVVersionCode.setVisibility(View.VISIBLE);
        mTVVersionCode.setText(text);
        return this;
    }

    public QuestionAlertDialog setCallback(ConfirmCancelListener callback) {
        this.callback = callback;
        return this;
    }

    public QuestionAlertDialog setContent(View view) {
        // The stub must be a FrameLayout for this cast to succeed; the new view is laid out at
        // full width with its own height.
        FrameLayout container = (FrameLayout) findView(R.id.stub);
        container.removeAllViews();
        // Any previous content in the stub is removed first.
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }
}
