/*
 * A page stacked by the activity's PageManager: the show methods push it with optional data, and
 * the hide methods pop it only while it is the current page. Its data slot doubles as the result,
 * and its animator hooks return -1 and false by default.
 */
package com.rallano.kk.lib.page;

import com.rallano.kk.lib.page.anim.PageAnimator;

public abstract class AnimatedPage extends PageBase implements PageAnimator {

	/**
	 * New pages are normal pages until setType says otherwise.
	 */
	private PageType type = PageType.TYPE_NORMAL;
	private Object data;

	public AnimatedPage(PageActivity activity) {
		super(activity);
	}
	
	public void setType(PageType type) {
		this.type = type;
	}
	
	public PageType getType() {
		return type;
	}

	public boolean isTranslucent() {
		return false;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Sets the result that the page below receives through onMessage when this page closes, also
	 * when set just after the close call.
	 */
	public void setResult(Object result) {
		setData(result);
	}

	public PageManager getPageManager() {
		return activity.getPageManager();
	}
	
	public void show() {
		showWithData(null, false);
	}
	
	public void showWithData(Object data, boolean animated) {
		showPage(data, animated, false);
	}

	public void showPage(Object data, boolean animated, boolean keepData) {
		getPageManager().pushPage(this, data, animated, keepData);
	}

	public void hide() {
		// Only the top page pops itself, so calling hide on a covered page does nothing.
		if (getPageManager().getCurrentPage() == this) {
			getPageManager().popPage(false, false);
		}
	}

	public void hideAnimated(boolean animated) {
		if (getPageManager().getCurrentPage() == this) {
			// Differs from hide by passing true as the first popPage argument, along with the
			// caller's animation choice.
			getPageManager().popPage(true, animated);
		}
	}

	/**
	 * Pops this page after 500 ms, if it is on top now and still then.
	 */
	protected void hideDelayed(boolean animated) {
		if (getPageManager().getCurrentPage() == this) {
			getView().postDelayed(new DelayedHide(this, animated), 500L);
		}
	}

	public boolean isShowing() {
		return activity.getPageManager().containsPage(this);
	}
	
	@Override
	public int getAnimationId() {
		return -1;
	}

	@Override
	public boolean animateShow(AnimatedPage fromPage, AnimatedPage toPage,
			boolean forward) {
		return false;
	}

	@Override
	public boolean animateHide(AnimatedPage fromPage, AnimatedPage toPage,
			boolean forward) {
		return false;
	}

}
