/*
 * Activity that hosts a stack of pages in its content view: onCreate creates the PageManager, then
 * injects views and a default animator by reflection. Back presses, activity results and lifecycle
 * callbacks are forwarded to the manager, and the activity finishes only when the manager does not
 * handle back.
 */
package com.rallano.kk.lib.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.rallano.kk.lib.page.annotation.AnimatorBinding;
import com.rallano.kk.lib.page.anim.PageAnimator;
import com.rallano.kk.lib.page.exception.PageException;
import com.rallano.kk.lib.page.inject.PageViewInjector;
import com.rallano.kk.lib.page.inject.ViewFinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class PageActivity extends Activity {

	private PageManager pageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must exist before injectViews, which reads and sets the manager's default animator.
		pageManager = new PageManager(
				(ViewGroup) findViewById(android.R.id.content));

		try {
			injectViews();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PageException(e);
		}
	}

	private void injectViews() throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		Class<?> cls = getClass();
		final List<Class<?>> classList = new ArrayList<Class<?>>();

		// Collects classes from the runtime class up to, but not including, PageActivity; because
		// of the null check, the most derived AnimatorBinding wins. For MyActivity extends
		// BaseActivity extends PageActivity, the list is [MyActivity, BaseActivity].
		do {
			classList.add(cls);
			if (pageManager.getDefaultAnimator() == null) {
				AnimatorBinding ab = cls
						.getAnnotation(AnimatorBinding.class);
				if (ab != null) {
					Class<? extends PageAnimator> pac = ab.value();
					// Class.newInstance needs an accessible no-argument constructor on the
					// animator class.
					PageAnimator pa = pac.newInstance();
					pageManager.setDefaultAnimator(pa);
				}
			}
			cls = cls.getSuperclass();
		} while (cls != PageActivity.class);

		final ViewFinder finder = new ActivityViewFinder(this);
		// Injects base class fields first, so BaseActivity is handled before MyActivity.
		for (int i = classList.size() - 1; i >= 0; i--) {
			PageViewInjector.inject(classList.get(i), this, finder);
		}
	}

	public PageManager getPageManager() {
		return pageManager;
	}

	public void showPage(Class<? extends AnimatedPage> pageClass,
			boolean animated) {
		showPage(pageClass, animated, null);
	}

	public void showPage(Class<? extends AnimatedPage> pageClass,
			boolean animated, Object data) {
		try {
			// getConstructor finds only a public constructor taking a PageActivity; any failure is
			// printed and swallowed, so no page is shown.
			Constructor<? extends AnimatedPage> cons = pageClass
					.getConstructor(PageActivity.class);
			AnimatedPage page = cons.newInstance(this);
			page.showWithData(data, animated);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void goBack() {
		// 回退
		getPageManager().popPage(false, false);
	}

	public int getPageDepth() {
		return pageManager.getPageCount();
	}

	@Override
	public void onBackPressed() {
		if (!pageManager.onBackPressed()) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		pageManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pageManager.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageManager.onDestroy();
	}
}
