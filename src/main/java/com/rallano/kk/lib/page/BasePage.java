package com.rallano.kk.lib.page;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.rallano.kk.lib.page.annotation.BottomLayoutId;
import com.rallano.kk.lib.page.annotation.ContainerId;
import com.rallano.kk.lib.page.annotation.ToolbarId;
import com.rallano.kk.lib.page.inject.PageViewInjector;

/**
 * Stack page that can show SimplePages, one at a time, in the view group named by its ContainerId,
 * ToolbarId or BottomLayoutId annotation. The current child page follows the page's lifecycle.
 * getViewPager finds the ViewPager named by the page's pager annotation (ViewPagerId, ViewPageId,
 * PagerViewId, ViewPageRes, BindPager, ScrollableView, ContentId or ViewId).
 */
public abstract class BasePage extends AnimatedPage {

	private PageContainer pageContainer;

	public BasePage(PageActivity activity) {
		super(activity);
		for (Class<?> cls = getClass(); cls != BasePage.class; cls = cls.getSuperclass()) {
			int id = 0;
			if (cls.getAnnotation(ContainerId.class) != null) {
				id = cls.getAnnotation(ContainerId.class).value();
			} else if (cls.getAnnotation(ToolbarId.class) != null) {
				id = cls.getAnnotation(ToolbarId.class).value();
			} else if (cls.getAnnotation(BottomLayoutId.class) != null) {
				BottomLayoutId bl = cls.getAnnotation(BottomLayoutId.class);
				id = bl.value() != 0 ? bl.value() : bl.id();
			}
			if (id != 0) {
				pageContainer = new PageContainer((ViewGroup) findViewById(id));
				break;
			}
		}
	}

	/**
	 * The container of the child pages, or null when the class names none.
	 */
	public PageContainer getPageContainer() {
		return pageContainer;
	}

	/** The child page shown in the container, or null. */
	public SimplePage getCurrentPage() {
		return pageContainer != null ? pageContainer.getCurrentPage() : null;
	}

	/**
	 * The ViewPager named by the class annotations (the nearest class wins), or null.
	 */
	public ViewPager getViewPager() {
		int id = PageViewInjector.findPagerId(getClass(), BasePage.class);
		return id != 0 ? (ViewPager) findViewById(id) : null;
	}

	/**
	 * Shows page in the container, hiding the child page shown before.
	 */
	public void showPage(SimplePage page, Object data) {
		pageContainer.switchPage(page, data);
	}

	@Override
	public boolean onBackPressed() {
		return pageContainer != null && pageContainer.handleBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pageContainer != null) {
			pageContainer.dispatchActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		if (pageContainer != null) {
			pageContainer.resumePage();
		}
	}

	@Override
	public void onPause() {
		if (pageContainer != null) {
			pageContainer.pausePage();
		}
	}

	@Override
	public void onStop() {
		if (pageContainer != null) {
			pageContainer.stopPage();
		}
	}

	@Override
	public void onDestroy() {
		if (pageContainer != null) {
			pageContainer.destroyPage();
		}
	}

	@Override
	public void onEvent(Object event) {
		if (pageContainer != null) {
			pageContainer.dispatchEvent(event);
		}
	}

	@Override
	public void onMessage(Object message) {
		if (pageContainer != null) {
			pageContainer.dispatchMessage(message);
		}
	}
}
