/*
 * Configures a single MessageAlertPage, created in the constructor, through chainable setters and
 * returns it from build. Each setter looks up its view by id and does nothing when the layout
 * lacks it. The buttons get no click listener from the builder until bindCancel or
 * setConfirmListener attaches one; both of those listeners hide the dialog first.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;

public class MessageAlertBuilder {
	/**
	 * Package-private so the builder's button listeners can reach it to hide it.
	 */
	MessageAlertPage dialog;
	private PageActivity activity;

	public MessageAlertBuilder(PageActivity activity) {
		this.activity = activity;
		this.dialog = new MessageAlertPage(activity);
	}

	public MessageAlertBuilder setTitle(CharSequence title) {
		TextView view = (TextView) this.dialog.findView(R.id.tv_title);
		if (view != null) {
			view.setText(title);
		}

		return this;
	}

	public MessageAlertBuilder setAlertText(CharSequence text) {
		TextView view = (TextView) this.dialog.findView(R.id.tv_alert_text);
		if (view != null) {
			view.setText(text);
		}

		return this;
	}

	public MessageAlertBuilder setCancelVisible(boolean visible) {
		Button b = (Button) this.dialog.findView(R.id.btn_cancel);
		if (b != null) {
			b.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		return this;
	}

	public MessageAlertBuilder setConfirmVisible(boolean visible) {
		Button b = (Button) this.dialog.findView(R.id.btn_confirm);
		if (b != null) {
			b.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		return this;
	}

	/**
	 * Without this call the builder gives the cancel button no listener, so a click on it will not
	 * hide the dialog.
	 */
	public MessageAlertBuilder bindCancel() {
		Button b = (Button) this.dialog.findView(R.id.btn_cancel);
		if (b != null) {
			b.setOnClickListener(new BuilderCancelListener(this));
		}

		return this;
	}

	public MessageAlertBuilder setCancelText(CharSequence text) {
		Button btn = (Button) this.dialog.findView(R.id.btn_cancel);
		if (btn != null) {
			btn.setText(text);
		}

		return this;
	}

	public MessageAlertBuilder setConfirmText(CharSequence text) {
		Button btn = (Button) this.dialog.findView(R.id.btn_confirm);
		if (btn != null) {
			btn.setText(text);
		}

		return this;
	}

	public MessageAlertBuilder setConfirmListener(ConfirmListener listener) {
		Button btn = (Button) this.dialog.findView(R.id.btn_confirm);
		if (btn != null) {
			// A later call replaces the previous listener, since a view holds one click listener.
			btn.setOnClickListener(new BuilderConfirmListener(this, listener));
		}

		return this;
	}

	public MessageAlertPage build() {
		// dialog is set in the constructor, so a new page is made here only if package code has
		// cleared the field.
		return this.dialog != null ? this.dialog : new MessageAlertPage(this.activity);
	}
}
