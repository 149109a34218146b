/*
 * Shows a dialog page with one text view and a single cancel button whose click hides the page and
 * then calls an optional listener. The constructor marks the page as a dialog and sets a touch
 * listener on the root view; setCancelable swaps that for a root click listener and back again.
 * The chainable setters change the bound views directly and work before or after show; showMessage
 * and showText fill in the text and then show.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_alert)
public class AlertDialogPage extends AnimatedPage implements View.OnClickListener {
	
	@BindView(id = R.id.tv_alert_text)
	private TextView mAlertText;
	@BindView(id = R.id.btn_cancel, listener = View.OnClickListener.class)
	private Button mBtnCancel;
	/**
	 * Optional; while null, a cancel click only hides the page.
	 */
	private View.OnClickListener cancelListener;

	public AlertDialogPage(PageActivity activity) {
		super(activity);

		this.setType(PageType.TYPE_DIALOG);
		this.initTouchBlock();
	}

	/**
	 * setCancelable(false) calls this again to put the same kind of touch listener back after it
	 * was removed.
	 */
	private void initTouchBlock() {
		this.getRootView().setOnTouchListener(new ConsumeTouchListener(this));
	}

	/**
	 * Text and label are set before show, so the dialog appears with its final content.
	 */
	public void showMessage(CharSequence message, CharSequence buttonText) {
		this.setAlertText(message);
		this.setButtonText(buttonText);
		this.show();
	}

	public void showText(CharSequence text) {
		this.setAlertText(text);
		this.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			// The page is hidden before the callback runs, and the callback is given the cancel
			// button as its view.
			this.hide();
			if (this.cancelListener != null) {
				this.cancelListener.onClick(mBtnCancel);
			}
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back always hides this dialog and returns true, whatever the cancelable setting.
		this.hide();
		return true;
	}

	public AlertDialogPage setButtonText(CharSequence s) {
		this.mBtnCancel.setText(s);
		return this;
	}

	public AlertDialogPage setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public AlertDialogPage setAlertText(CharSequence s) {
		this.mAlertText.setText(s);
		return this;
	}

	public AlertDialogPage setAlertTextWithGravity(CharSequence s, int gravity) {
		// The gravity stays on the text view, so later setAlertText calls keep it.
		this.mAlertText.setGravity(gravity);
		this.mAlertText.setText(s);
		return this;
	}

	/**
	 * true drops the touch listener and lets a root click reach DialogHideClickListener; the clickable
	 * container keeps inner taps from reaching the root. false undoes all three.
	 */
	public AlertDialogPage setCancelable(boolean enabled) {
		if (enabled) {
			this.getRootView().setOnTouchListener(null);
			this.findView(R.id.container).setClickable(true);
			this.getRootView().setOnClickListener(new DialogHideClickListener(this));
		} else {
			this.initTouchBlock();
			this.getRootView().setOnClickListener(null);
			this.findView(R.id.container).setClickable(false);
		}

		return this;
	}
}
