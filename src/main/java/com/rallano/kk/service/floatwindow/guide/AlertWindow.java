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
import com.rallano.kk.service.floatwindow.FloatWindowService;

/**
 * Dialog-sized window whose body layout and button label come from an AlertContent message.
 */
public class AlertWindow extends AbstractFloatWindow  implements View.OnClickListener {

	private AlertContent alertContent;
	
	private ViewGroup contentLayout;
	private Button closeButton;
	
	public AlertWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}
	
	@Override
	public int i() {
		return com.rallano.kk.lib.standout.a.a_2.e;
	}

	@Override
	public com.rallano.kk.lib.standout.a_2 h() {
		Resources res = ((FloatWindowService) b_3).getResources();
		return new com.rallano.kk.lib.standout.a_2(b_3,
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_width),
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_height),
				Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public void a(FrameLayout contentView) {
		// Binds closeButton and contentLayout; the message handler below uses both, so inflation
		// must come first.
		View customLayout = LayoutInflater.from(b_3).inflate(R.layout.view_floating_alert_window, contentView);
		closeButton = (Button) customLayout.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		contentLayout = (ViewGroup) customLayout.findViewById(R.id.layout_content);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				if (alertContent==null || !alertContent.isDismissable()) {
					c_3.a(AlertWindow.this);
				}
				break;
		}
	}
	
	/**
	 * Only idCollapse with an AlertContent payload is handled here. A failed body inflation is
	 * logged, and the button text is still applied and the message still counts as handled.
	 */
	@Override
	public boolean a(int msgId, Object data) {
		boolean handled;
		if (msgId == idCollapse && data!=null && data instanceof AlertContent) {
			alertContent = (AlertContent) data;
			try {
				int layoutId = alertContent.getLayoutId();
				LayoutInflater.from(b_3).inflate(layoutId, contentLayout);
			} catch (Exception e) {
				Logger.error("can not inflater the content view of alert window with id >>> %s", data.toString());
			}

			String text = alertContent.getText();
			if (text != null) {
				closeButton.setText(text);
			}
			handled = true;
		} else {
			handled = super.a(msgId, data);
		}
		return handled;
	}
}
