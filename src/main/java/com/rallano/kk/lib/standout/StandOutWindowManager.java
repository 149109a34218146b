package com.rallano.kk.lib.standout;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.rallano.kk.lib.standout.ui.WindowView;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows floating windows over other apps through the system WindowManager. One window object exists
 * per class, created on its first show; hiding removes its view from the screen, closing also
 * forgets the window.
 */
public class StandOutWindowManager {

	private final Context context;
	private final WindowManager systemWindowManager;
	private final Map<Class<?>, BaseWindow> windows = new LinkedHashMap<Class<?>, BaseWindow>();
	private final Map<Class<?>, WindowView> shown = new LinkedHashMap<Class<?>, WindowView>();
	private int nextId = 1;

	public StandOutWindowManager(Context context) {
		this.context = context;
		this.systemWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public Context getContext() {
		return context;
	}

	private BaseWindow obtain(Class<? extends BaseWindow> cls) {
		BaseWindow window = windows.get(cls);
		if (window == null) {
			int id = nextId++;
			try {
				Constructor<? extends BaseWindow> cons;
				try {
					cons = cls.getDeclaredConstructor(StandOutWindowManager.class, int.class);
				} catch (NoSuchMethodException e) {
					cons = cls.getDeclaredConstructor(StandOutWindowManager.class, Integer.class);
				}
				cons.setAccessible(true);
				window = cons.newInstance(this, id);
			} catch (Exception e) {
				throw new RuntimeException("cannot create window " + cls.getName(), e);
			}
			windows.put(cls, window);
		}
		return window;
	}

	/**
	 * Shows the window of the class with data; animated plays its show animation.
	 */
	public void show(Class<? extends BaseWindow> cls, Object data, boolean animated) {
		BaseWindow window = obtain(cls);
		WindowView view = shown.get(cls);
		if (view == null) {
			view = new WindowView(context, window, window.createLayoutParams());
			if (window.onWindowShow(view, data)) {
				return;
			}
			systemWindowManager.addView(view, view.getLayoutParams());
			shown.put(cls, view);
		} else if (window.onWindowShow(view, data)) {
			return;
		}
		Animation animation = animated ? window.getShowAnimation() : null;
		if (animation != null) {
			view.getChildAt(0).startAnimation(animation);
		}
	}

	/**
	 * Shows the window of the class attached to the shown window of anchorClass.
	 */
	public void showAttachedWindow(Class<? extends BaseWindow> cls, Object data,
			Class<? extends BaseWindow> anchorClass, boolean animated) {
		obtain(cls).anchorView = shown.get(anchorClass);
		show(cls, data, animated);
		WindowView view = shown.get(cls);
		if (view != null && view.window.anchorView != null) {
			view.window.onWindowMoved(view, view.window.anchorView);
		}
	}

	/** Hides the window of the class after its hide animation, if it has one. */
	public void hideWindow(Class<? extends BaseWindow> cls) {
		WindowView view = shown.get(cls);
		if (view != null) {
			remove(cls, view, view.window.getHideAnimation());
		}
	}

	private void remove(Class<? extends BaseWindow> cls, final WindowView view, Animation animation) {
		if (view.window.onWindowHide(view)) {
			return;
		}
		shown.remove(cls);
		if (animation == null || view.getChildCount() == 0) {
			systemWindowManager.removeView(view);
			return;
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				view.post(new Runnable() {
					public void run() {
						systemWindowManager.removeView(view);
					}
				});
			}
		});
		view.getChildAt(0).startAnimation(animation);
	}

	public void hideWindow(BaseWindow window) {
		hideWindow(window.getClass());
	}

	public void hideAll(Class<? extends BaseWindow>[] classes) {
		for (Class<? extends BaseWindow> cls : classes) {
			hideWindow(cls);
		}
	}

	/** Hides the window of the class after its close animation and forgets it. */
	public void closeWindow(Class<? extends BaseWindow> cls) {
		WindowView view = shown.get(cls);
		if (view != null) {
			if (view.window.onWindowClose(view)) {
				return;
			}
			remove(cls, view, view.window.getCloseAnimation());
		}
		if (!shown.containsKey(cls)) {
			windows.remove(cls);
		}
	}

	public void closeWindow(BaseWindow window) {
		closeWindow(window.getClass());
	}

	public boolean isShowing(Class<? extends BaseWindow> cls) {
		return shown.containsKey(cls);
	}

	/** The view of the shown window with the id, or null. */
	public WindowView getWindow(int id) {
		for (WindowView view : shown.values()) {
			if (view.id == id) {
				return view;
			}
		}
		return null;
	}

	/** The view of the shown window of the class, or null. */
	public WindowView findWindow(Class<? extends BaseWindow> cls) {
		return shown.get(cls);
	}

	/**
	 * Hands data to the window of the class through onMessage, creating the window if needed.
	 */
	public void sendData(Class<?> cls, int what, Object data) {
		obtain(cls.asSubclass(BaseWindow.class)).onMessage(what, data);
	}
}
