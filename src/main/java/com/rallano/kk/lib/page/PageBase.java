package com.rallano.kk.lib.page;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallano.kk.lib.page.annotation.TitlePageLayout;
import com.rallano.kk.lib.page.inject.PageViewInjector;
import com.rallano.kk.lib.page.inject.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all pages: inflates the layout named by the class annotations (LayoutId, PageLayout,
 * ContentLayout, ContentView; the nearest class wins), adds a TitlePageLayout into it, and binds the
 * annotated fields of every class down from PageBase before the subclass constructors run. The
 * lifecycle methods do nothing unless overridden.
 */
public abstract class PageBase implements ViewFinder {

	/** The activity showing the page; pageHost, mActivity and context are the same object. */
	public final PageActivity activity;
	public final PageActivity pageHost;
	public final PageActivity mActivity;
	public final PageActivity context;
	private final View rootView;

	public PageBase(PageActivity activity) {
		this.activity = activity;
		this.pageHost = activity;
		this.mActivity = activity;
		this.context = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		int layoutId = PageViewInjector.findLayoutId(getClass(), PageBase.class);
		rootView = layoutId != 0 ? inflater.inflate(layoutId, null) : new FrameLayout(activity);
		for (Class<?> cls = getClass(); cls != PageBase.class; cls = cls.getSuperclass()) {
			TitlePageLayout tpl = cls.getAnnotation(TitlePageLayout.class);
			if (tpl != null && rootView instanceof ViewGroup) {
				inflater.inflate(tpl.value(), (ViewGroup) rootView, true);
				break;
			}
		}
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> cls = getClass(); cls != PageBase.class; cls = cls.getSuperclass()) {
			classes.add(0, cls);
		}
		for (Class<?> cls : classes) {
			PageViewInjector.inject(cls, this, this);
		}
	}

	public View getView() {
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public PageActivity getActivity() {
		return activity;
	}

	/** Called after the page view was added to its container. */
	public void onAttach() {
	}

	/** Called after the page view was removed from its container. */
	public void onDetach() {
	}

	public void onShow() {
	}

	/** Called each time the page is shown, with the data it was shown with. */
	public void onShow(Object data) {
	}

	public void onHide() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/** Returns true when the page handled the back key itself. */
	public boolean onBackPressed() {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Receives an event dispatched to the current page. */
	public void onEvent(Object event) {
	}

	/** Receives the data of a page closed above this one. */
	public void onMessage(Object message) {
	}

}
