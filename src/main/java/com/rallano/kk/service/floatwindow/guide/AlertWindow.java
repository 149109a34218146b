/*
 * Shows a dialog-sized floating window whose inner layout and close-button text come from an
 * AlertContent delivered as a message. onCreateView inflates the frame and binds the close button
 * and the content container. A later message whose id equals idCollapse and whose data is an
 * AlertContent inflates that content's layout into the container. Every other message goes to the
 * base class.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;

public class AlertWindow extends AbstractFloatWindow  implements View.OnClickListener {

	private AlertContent alertContent;
	
	private ViewGroup contentLayout;
	private Button closeButton;
	
	public AlertWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}
	
	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
	}

	@Override
	public StandOutWindowParams createLayoutParams() {
		Resources res = context.getResources();
		return new StandOutWindowParams(context,
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_width),
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_height),
				Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public void onCreateView(FrameLayout contentView) {
		// Because contentView is passed as the root, the inflated layout is attached to it and the
		// call returns contentView itself.
		View customLayout = LayoutInflater.from(context).inflate(R.layout.view_floating_alert_window, contentView);
		closeButton = (Button) customLayout.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		contentLayout = (ViewGroup) customLayout.findViewById(R.id.layout_content);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				if (alertContent==null || !alertContent.isDismissable()) {
					windowManager.closeWindow(AlertWindow.this);
				}
				break;
		}
	}
	
	@Override
	public void onMessage(int msgId, Object data) {
		// contentLayout and closeButton are set in onCreateView, so this branch relies on the view
		// having been created first.
		if (msgId == idCollapse && data!=null && data instanceof AlertContent) {
			alertContent = (AlertContent) data;
			try {
				int layoutId = alertContent.getLayoutId();
				// Each matching message adds its layout to contentLayout without removing views
				// added by earlier messages.
				LayoutInflater.from(context).inflate(layoutId, contentLayout);
			} catch (Exception e) {
				// A failed inflate is only logged, and the button text below is still applied.
				Logger.error("can not inflater the content view of alert window with id >>> %s", data.toString());
			}

			String text = alertContent.getText();
			// A null text keeps the label that the layout gives the button.
			if (text != null) {
				closeButton.setText(text);
			}
		} else {
			super.onMessage(msgId, data);
		}
	}
}
