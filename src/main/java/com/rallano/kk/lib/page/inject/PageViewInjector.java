package com.rallano.kk.lib.page.inject;

import android.view.View;

import com.rallano.kk.lib.page.annotation.BindPager;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentId;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.page.annotation.ContentView;
import com.rallano.kk.lib.page.annotation.InjectView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.page.annotation.PageView;
import com.rallano.kk.lib.page.annotation.PagerViewId;
import com.rallano.kk.lib.page.annotation.ScrollableView;
import com.rallano.kk.lib.page.annotation.ViewId;
import com.rallano.kk.lib.page.annotation.ViewPageId;
import com.rallano.kk.lib.page.annotation.ViewPageRes;
import com.rallano.kk.lib.page.annotation.ViewPagerId;
import com.rallano.kk.lib.page.exception.InjectFailedException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Applies the page annotations: finds the layout a class names, and sets the fields annotated with
 * BindView, InjectView or PageView to their views, registering the target as the named listeners.
 */
public class PageViewInjector {

	/**
	 * Returns the layout resource named by the nearest class from cls up to stop, or 0.
	 */
	public static int findLayoutId(Class<?> cls, Class<?> stop) {
		for (; cls != null && cls != stop; cls = cls.getSuperclass()) {
			int id = 0;
			LayoutId li = cls.getAnnotation(LayoutId.class);
			if (li != null) {
				id = first(li.value(), li.id(), li.layout(), 0);
			}
			PageLayout pl = cls.getAnnotation(PageLayout.class);
			if (id == 0 && pl != null) {
				id = first(pl.value(), pl.layout(), pl.layoutId(), pl.resId());
			}
			ContentLayout cl = cls.getAnnotation(ContentLayout.class);
			if (id == 0 && cl != null) {
				id = first(cl.value(), cl.layout(), cl.id(), 0);
			}
			ContentView cv = cls.getAnnotation(ContentView.class);
			if (id == 0 && cv != null) {
				id = cv.id();
			}
			if (id != 0) {
				return id;
			}
		}
		return 0;
	}

	/**
	 * Returns the ViewPager id named by the nearest class from cls up to stop (ViewPagerId,
	 * ViewPageId, PagerViewId, ViewPageRes, BindPager, ScrollableView, ContentId or ViewId), or 0.
	 */
	public static int findPagerId(Class<?> cls, Class<?> stop) {
		for (; cls != null && cls != stop; cls = cls.getSuperclass()) {
			if (cls.getAnnotation(ViewPagerId.class) != null) {
				ViewPagerId a = cls.getAnnotation(ViewPagerId.class);
				return first(a.value(), a.id(), 0, 0);
			} else if (cls.getAnnotation(ViewPageId.class) != null) {
				return cls.getAnnotation(ViewPageId.class).id();
			} else if (cls.getAnnotation(PagerViewId.class) != null) {
				return cls.getAnnotation(PagerViewId.class).id();
			} else if (cls.getAnnotation(ViewPageRes.class) != null) {
				return cls.getAnnotation(ViewPageRes.class).id();
			} else if (cls.getAnnotation(BindPager.class) != null) {
				return cls.getAnnotation(BindPager.class).id();
			} else if (cls.getAnnotation(ScrollableView.class) != null) {
				return cls.getAnnotation(ScrollableView.class).id();
			} else if (cls.getAnnotation(ContentId.class) != null) {
				return cls.getAnnotation(ContentId.class).value();
			} else if (cls.getAnnotation(ViewId.class) != null) {
				return cls.getAnnotation(ViewId.class).value();
			}
		}
		return 0;
	}

	/**
	 * Injects the fields declared by cls (not its superclasses) into target.
	 */
	public static void inject(Class<?> cls, Object target, ViewFinder finder) {
		for (Field field : cls.getDeclaredFields()) {
			int id;
			Class<?>[] listeners;
			BindView bv = field.getAnnotation(BindView.class);
			InjectView iv = field.getAnnotation(InjectView.class);
			PageView pv = field.getAnnotation(PageView.class);
			if (bv != null) {
				id = first(bv.value(), bv.id(), bv.tagId(), 0);
				listeners = new Class<?>[bv.listeners().length + 7];
				System.arraycopy(bv.listeners(), 0, listeners, 7, bv.listeners().length);
				listeners[0] = bv.listener();
				listeners[1] = bv.listenerClass();
				listeners[2] = bv.onClickListener();
				listeners[3] = bv.clickListener();
				listeners[4] = bv.click();
				listeners[5] = bv.onClick();
				listeners[6] = bv.listenerType();
			} else if (iv != null) {
				id = iv.id();
				listeners = new Class<?>[] { iv.listener() };
			} else if (pv != null) {
				id = pv.id();
				listeners = new Class<?>[] { pv.listener() };
			} else {
				continue;
			}
			View view = finder.findViewById(id);
			if (view == null) {
				throw new InjectFailedException(new IllegalStateException("no view for field "
						+ cls.getName() + "." + field.getName()));
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
				for (Class<?> listener : listeners) {
					if (listener != Void.class) {
						setListener(view, listener, target);
					}
				}
			} catch (Exception e) {
				throw new InjectFailedException(e);
			}
		}
	}

	/**
	 * Calls view.set&lt;Listener&gt;(target), e.g. setOnClickListener for View.OnClickListener; a
	 * TextWatcher is added with addTextChangedListener.
	 */
	private static void setListener(View view, Class<?> listener, Object target) throws Exception {
		String name = listener == android.text.TextWatcher.class ? "addTextChangedListener"
				: "set" + listener.getSimpleName();
		Method method = view.getClass().getMethod(name, listener);
		method.invoke(view, target);
	}

	private static int first(int a, int b, int c, int d) {
		return a != 0 ? a : b != 0 ? b : c != 0 ? c : d;
	}
}
