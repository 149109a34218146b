package com.rallano.kk.lib.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.lib.page.anim.PageAnimator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the pages of a PageActivity, shown in its content view. The top page is visible; a
 * page below stays visible only under a translucent or dialog page. A pushed page gets its data
 * (setData, then onShow) once it is on top of the stack, so that a page it opens there, such as a
 * loading page, goes above it. A page that closes, whichever way (hide, hideAnimated, goBack, the
 * back key), hands its data to the page it uncovers through onMessage, as the data stands once the
 * closing call has returned.
 */
public class PageManager {

	/** Duration used when an animator gives none. */
	private static final int DEFAULT_DURATION = 300;

	private final ViewGroup container;
	private final List<PageBase> pages = new ArrayList<PageBase>();
	private PageAnimator defaultAnimator;

	public PageManager(ViewGroup container) {
		this.container = container;
	}

	public PageAnimator getDefaultAnimator() {
		return defaultAnimator;
	}

	public void setDefaultAnimator(PageAnimator animator) {
		this.defaultAnimator = animator;
	}

	public PageBase getTopPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public AnimatedPage getCurrentPage() {
		PageBase top = getTopPage();
		return top instanceof AnimatedPage ? (AnimatedPage) top : null;
	}

	public PageBase getRootPage() {
		return pages.isEmpty() ? null : pages.get(0);
	}

	public int getPageCount() {
		return pages.size();
	}

	public int getPageDepth() {
		return pages.size();
	}

	public boolean containsPage(PageBase page) {
		return pages.contains(page);
	}

	public boolean isCurrent(PageBase page) {
		return page != null && page == getTopPage();
	}

	/**
	 * Position in the stack, counted from the root, of the topmost page of the given class, or -1.
	 */
	public int indexOf(Class<? extends PageBase> pageClass) {
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (pages.get(i).getClass() == pageClass) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows page on top. keepData keeps the data the page already holds.
	 */
	public void pushPage(AnimatedPage page, Object data, boolean animated, boolean keepData) {
		push(page, keepData ? page.getData() : data, animated, false, !keepData);
	}

	/**
	 * Shows page on top; replace closes the current top page first, so that back does not return to
	 * it.
	 */
	public void show(Page page, Object param, boolean animated, boolean replace) {
		push(page, param, animated, replace, true);
	}

	/**
	 * Brings page to the top: the pages above it close when it is in the stack, else it is pushed.
	 */
	public void showPage(AnimatedPage page, boolean animated, boolean keepData) {
		int index = pages.indexOf(page);
		if (index >= 0) {
			popPages(pages.size() - 1 - index, false, animated);
		} else {
			pushPage(page, null, animated, keepData);
		}
	}

	/**
	 * Creates a page of the class through its PageActivity constructor and shows it; clearTop closes
	 * all other pages.
	 */
	public void showPage(Class<? extends PageBase> pageClass, boolean animated, boolean clearTop) {
		PageBase page;
		try {
			Constructor<? extends PageBase> cons = pageClass.getConstructor(PageActivity.class);
			page = cons.newInstance(getActivity());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (clearTop) {
			while (!pages.isEmpty()) {
				remove(pages.size() - 1, false);
			}
		}
		push(page, null, animated, false, false);
	}

	public void openPage(Class<? extends PageBase> pageClass, boolean animated, boolean clearTop) {
		showPage(pageClass, animated, clearTop);
	}

	/**
	 * Closes the pages above the page at the given position counted from the top, the top page
	 * being 1: showPageAt(getPageDepth() - 1) leaves the root page and the one above it.
	 */
	public void showPageAt(int position, boolean sendResult, boolean animated) {
		popPages(position - 1, sendResult, animated);
	}

	public void popToPage(PageBase page, boolean sendResult, boolean animated) {
		int index = pages.indexOf(page);
		if (index >= 0) {
			popPages(pages.size() - 1 - index, sendResult, animated);
		}
	}

	public void popPages(int count, boolean sendResult, boolean animated) {
		for (int i = 0; i < count && !pages.isEmpty(); i++) {
			popPage(sendResult, animated && i == count - 1);
		}
	}

	public void popPage() {
		popPage(true, true);
	}

	public void goBack() {
		popPage(true, true);
	}

	public void goBack(boolean sendResult, boolean animated) {
		popPage(sendResult, animated);
	}

	/**
	 * Closes the top page; it hands its data to the page it uncovers whatever sendResult says.
	 */
	public void popPage(boolean sendResult, boolean animated) {
		if (!pages.isEmpty()) {
			removePage(pages.size() - 1, sendResult, animated);
		}
	}

	/**
	 * Closes the page at the given position.
	 */
	public void removePage(int index, boolean sendResult, boolean animated) {
		if (index < 0 || index >= pages.size()) {
			return;
		}
		final boolean top = index == pages.size() - 1;
		final PageBase page = pages.get(index);
		final PageBase below = index > 0 ? pages.get(index - 1) : null;
		if (top) {
			page.onPause();
			page.onHide();
			page.onStop();
			if (below != null) {
				below.getView().setVisibility(View.VISIBLE);
			}
		}
		pages.remove(index);
		int duration = top && below != null ? animate(below, page, false, animated) : 0;
		if (duration > 0) {
			container.postDelayed(new Runnable() {
				public void run() {
					detach(page);
				}
			}, duration);
		} else {
			detach(page);
		}
		if (top && below != null) {
			below.onResume();
			// Read when the closing call has returned, so a result set after hideAnimated counts.
			container.post(new Runnable() {
				public void run() {
					if (pages.contains(below)) {
						below.onMessage(page instanceof Page ? ((Page) page).getData()
								: page instanceof AnimatedPage ? ((AnimatedPage) page).getData() : null);
					}
				}
			});
		}
	}

	/** The PageActivity whose content view holds the pages. */
	private PageActivity getActivity() {
		Context context = container.getContext();
		while (!(context instanceof PageActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (PageActivity) context;
	}

	private void remove(int index, boolean animated) {
		removePage(index, false, animated);
	}

	private void push(PageBase page, Object data, boolean animated, boolean replace, boolean setData) {
		final PageBase last = getTopPage();
		if (replace && last != null) {
			pages.remove(last);
			last.onPause();
			last.onHide();
			last.onStop();
			detach(last);
		} else if (last != null) {
			last.onPause();
			last.onHide();
			last.onStop();
		}
		pages.remove(page);
		pages.add(page);
		View view = page.getView();
		if (view.getParent() == null) {
			container.addView(view);
			page.onAttach();
		} else {
			view.bringToFront();
		}
		view.setVisibility(View.VISIBLE);
		if (setData && page instanceof AnimatedPage) {
			((AnimatedPage) page).setData(data);
		} else if (setData) {
			((Page) page).setData(data);
		}
		page.onShow(data);
		if (page instanceof PageLifecycle) {
			((PageLifecycle) page).onEnter(data);
		}
		page.onResume();
		if (last != null && !replace) {
			final boolean covers = !isTranslucent(page);
			int duration = animate(last, page, true, animated);
			if (covers) {
				if (duration > 0) {
					container.postDelayed(new Runnable() {
						public void run() {
							if (getTopPage() != last) {
								last.getView().setVisibility(View.GONE);
							}
						}
					}, duration);
				} else {
					last.getView().setVisibility(View.GONE);
				}
			}
		}
	}

	private void detach(PageBase page) {
		if (page.getView().getParent() == container) {
			container.removeView(page.getView());
			page.onDetach();
		}
		if (!(page instanceof Page && ((Page) page).shouldKeepAlive())) {
			page.onDestroy();
		}
	}

	private static boolean isTranslucent(PageBase page) {
		if (page instanceof AnimatedPage) {
			AnimatedPage p = (AnimatedPage) page;
			return p.isTranslucent() || p.getType() == PageType.TYPE_DIALOG;
		}
		return page instanceof Page && ((Page) page).getType() == Page.TYPE.TYPE_DIALOG;
	}

	/**
	 * Lets the pages, then the default animator, play the change; returns how long it lasts, 0 when
	 * none plays.
	 */
	private int animate(PageBase from, PageBase to, boolean forward, boolean animated) {
		if (!animated) {
			return 0;
		}
		boolean played = false;
		int duration = -1;
		if (from instanceof AnimatedPage && to instanceof AnimatedPage) {
			AnimatedPage f = (AnimatedPage) from;
			AnimatedPage t = (AnimatedPage) to;
			played = forward ? t.animateShow(f, t, true) : t.animateHide(t, f, false);
			duration = played ? t.getAnimationDuration() : -1;
			if (!played && defaultAnimator != null) {
				played = forward ? defaultAnimator.animateShow(f, t, true)
						: defaultAnimator.animateHide(t, f, false);
				duration = defaultAnimator.getAnimationDuration();
			}
		} else if (from instanceof Page && to instanceof Page) {
			Page f = (Page) from;
			Page t = (Page) to;
			played = forward ? t.shouldAnimateIn(f, t, true) : t.shouldAnimateOut(t, f, true);
			duration = played ? t.getAnimationDuration() : -1;
			if (!played && defaultAnimator != null) {
				played = forward ? defaultAnimator.shouldAnimateIn(f, t, true)
						: defaultAnimator.shouldAnimateOut(t, f, true);
				duration = defaultAnimator.getAnimationDuration();
			}
		}
		return played ? (duration > 0 ? duration : DEFAULT_DURATION) : 0;
	}

	/**
	 * Lets the top page handle back; else closes it when another page is below. Returns false when
	 * nothing handled it.
	 */
	public boolean onBackPressed() {
		PageBase top = getTopPage();
		if (top == null) {
			return false;
		}
		// A page that closed itself on back has handled it.
		if (top.onBackPressed() || getTopPage() != top) {
			return true;
		}
		if (pages.size() > 1) {
			popPage(false, true);
			return true;
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PageBase top = getTopPage();
		if (top != null) {
			top.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onResume() {
		PageBase top = getTopPage();
		if (top != null) {
			top.onResume();
		}
	}

	public void onPause() {
		PageBase top = getTopPage();
		if (top != null) {
			top.onPause();
		}
	}

	public void onStop() {
		PageBase top = getTopPage();
		if (top != null) {
			top.onStop();
		}
	}

	public void onDestroy() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			pages.get(i).onDestroy();
		}
		pages.clear();
	}
}
