package com.rallano.kk.service.floatwindow.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.b.b;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.messaging.MessageCallback;
import com.rallano.kk.service.floatwindow.messaging.MessageType;

public class FloatSimplifyWindow extends AbstractFloatWindow implements MessageCallback {

	private ImageView logoView;
	private ImageView unreadBadge;
	private ViewGroup rootView;

	public FloatSimplifyWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}

	@Override
	public int i() {
		return com.rallano.kk.lib.standout.a.a_2.a
				| com.rallano.kk.lib.standout.a.a_2.g
				| com.rallano.kk.lib.standout.a.a_2.e;
	}

	@Override
	public com.rallano.kk.lib.standout.a_2 h() {
		Resources res = ((FloatWindowService) b_3).getResources();
		int width = res.getDimensionPixelOffset(R.dimen.float_window_width_simplify);
		int height = res.getDimensionPixelOffset(R.dimen.float_window_height_simplify);
		// A fifth of the larger side, e.g. 60 × 50 px gives 12 px.
		int hideEdage = (int) (Math.max(width, height) * 0.2);

		com.rallano.kk.lib.standout.a_2 params = new com.rallano.kk.lib.standout.a_2(
				b_3, width,
				height,
				0,
				Integer.MIN_VALUE);
		params.a = hideEdage;
		return params;
	}

	@Override
	public void a(FrameLayout contentView) {
		LayoutInflater inflater = LayoutInflater.from(b_3);
		rootView = (ViewGroup) inflater.inflate(R.layout.view_floating_simplify_window, contentView, true);

		logoView = (ImageView) rootView.findViewById(R.id.btn_talking);
		logoView.setBackgroundResource(R.drawable.ic_kk_logo);

		unreadBadge = (ImageView) rootView.findViewById(R.id.tv_unread);

		Logger.verbose("create new contentView");
	}

	/**
	 * Only new-message events change the badge. The null check covers messages that arrive before
	 * the content view is inflated.
	 */
	@Override
	public void onMessage(int type, Object data) {
		if (type == MessageType.receiveNewMessage && unreadBadge != null) {
			unreadBadge.setImageResource(R.drawable.ic_tips);
			unreadBadge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unregisters on close to pair with the registration on show, so a closed window gets no more
	 * messages.
	 */
	@Override
	public boolean c(b baseWindow) {
		FloatWindowService service = (FloatWindowService) b_3;
		service.getHolder().removeCallback(this);
		return super.c(baseWindow);
	}

	@Override
	public boolean a(b baseWindow, Object data) {
		Logger.verbose("on showed >>> ");
		FloatWindowService service = (FloatWindowService) b_3;
		service.getHolder().addCallback(this);

		return super.a(baseWindow, data);
	}

	// 按下后未拖动时，抬起视为点击
	private boolean clickPending;

	/**
	 * DOWN arms a click, and a MOVE with baseWindow.f.h set disarms it. UP then launches the app
	 * if still armed, otherwise snaps to the edge. CANCEL and OUTSIDE only disarm. Always returns
	 * false.
	 */
	@Override
	public boolean a(b baseWindow, View view, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				clickPending = true;
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (clickPending) {
					launchApp();
				} else {
					snapWindowToEdge();
				}
				clickPending = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (baseWindow.f.h) {
					clickPending = false;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: {
				clickPending = false;
				break;
			}
			default:
				break;
		}
		return false;
	}

	/**
	 * getLaunchIntentForPackage can return null; nothing is started then.
	 */
	private void launchApp() {
		Intent launchIntent = ((FloatWindowService) b_3).getPackageManager().getLaunchIntentForPackage(
				((FloatWindowService) b_3).getPackageName());
		if (launchIntent != null) {
			((FloatWindowService) b_3).startActivity(launchIntent);
		}
	}
}
