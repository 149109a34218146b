/*
 * Shows a small movable floating logo that opens the app on tap and shows an unread badge when a
 * new message arrives. While shown, the window registers itself as a MessageCallback on the
 * service's holder and puts a touch listener on its WindowView. On hide it unregisters. Touch
 * handling tells a tap from a drag using the system touch slop, and after a drag it snaps the
 * window to an edge. The context is cast to FloatWindowService on show and hide, so that cast
 * fails if the window runs under any other context.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.messaging.MessageCallback;
import com.rallano.kk.service.floatwindow.messaging.MessageType;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

public class FloatSimplifyWindow extends AbstractFloatWindow implements MessageCallback {

	private ImageView logoView;
	private ImageView unreadBadge;
	private ViewGroup rootView;

	public FloatSimplifyWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}

	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_MOVABLE
				| StandOutFlags.FLAG_FIT_SCREEN
				| StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
	}

	@Override
	public StandOutWindowParams createLayoutParams() {
		Resources res = context.getResources();
		int width = res.getDimensionPixelOffset(R.dimen.float_window_width_simplify);
		int height = res.getDimensionPixelOffset(R.dimen.float_window_height_simplify);
		// The margin is one fifth of the larger side; for example, 120 by 100 px gives (int) 24.0
		// = 24.
		int hideEdage = (int) (Math.max(width, height) * 0.2);

		StandOutWindowParams params = new StandOutWindowParams(
				context, width,
				height,
				0,
				Integer.MIN_VALUE);
		params.edgeMargin = hideEdage;
		return params;
	}

	@Override
	public void onCreateView(FrameLayout contentView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the call returns contentView itself, which is why the cast to
		// ViewGroup holds.
		rootView = (ViewGroup) inflater.inflate(R.layout.view_floating_simplify_window, contentView, true);

		logoView = (ImageView) rootView.findViewById(R.id.btn_talking);
		logoView.setBackgroundResource(R.drawable.ic_kk_logo);

		unreadBadge = (ImageView) rootView.findViewById(R.id.tv_unread);

		Logger.verbose("create new contentView");
	}

	@Override
	public void onMessage(int type, Object data) {
		// unreadBadge is null until onCreateView runs, so an early message is dropped instead of
		// crashing. Other types are ignored, and nothing is forwarded to the base class.
		if (type == MessageType.receiveNewMessage && unreadBadge != null) {
			unreadBadge.setImageResource(R.drawable.ic_tips);
			unreadBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onWindowHide(WindowView baseWindow) {
		FloatWindowService service = (FloatWindowService) context;
		// Pairs with addCallback in onWindowShow; removeCallback drops only the first matching
		// entry.
		service.getHolder().removeCallback(this);
		return super.onWindowHide(baseWindow);
	}

	@Override
	public boolean onWindowShow(WindowView baseWindow, Object data) {
		Logger.verbose("on showed >>> ");
		FloatWindowService service = (FloatWindowService) context;
		// addCallback does not check for duplicates, so a second show without a hide between them
		// would make each event arrive twice.
		service.getHolder().addCallback(this);
		// Touches reach the window view first; returning false leaves dragging to it.
		baseWindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchBody((WindowView) v, v, event);
			}
		});

		return super.onWindowShow(baseWindow, data);
	}

	// 按下后未拖动时，抬起视为点击
	private boolean clickPending;
	/**
	 * Screen coordinates of the last DOWN, used to measure how far the finger has travelled.
	 */
	private float downX, downY;

	/**
	 * DOWN arms a click, and a MOVE beyond the touch slop disarms it. UP then launches the app
	 * if still armed, otherwise snaps to the edge. CANCEL and OUTSIDE only disarm. Always returns
	 * false.
	 */
	public boolean onTouchBody(WindowView baseWindow, View view, MotionEvent event) {
		// Masking drops the pointer index bits, so multi-touch variants compare as their base
		// action.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				clickPending = true;
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (clickPending) {
					launchApp();
				} else {
					snapWindowToEdge();
				}
				// Reset so that the next gesture must start with a fresh DOWN to count as a tap.
				clickPending = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Raw coordinates are screen-relative, so the distance is not skewed by the window
				// moving during a drag. With a slop of 8 px, a 5 px drift still counts as a tap,
				// while 9 px on either axis turns UP into a snap.
				int slop = ViewConfiguration.get(context).getScaledTouchSlop();
				if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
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

	private void launchApp() {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// No launch intent means the tap does nothing.
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		}
	}
}
