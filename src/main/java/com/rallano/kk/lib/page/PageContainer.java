/*
 * Shows one SimplePage at a time inside a ViewGroup. Switching hides the old page and sets its
 * view GONE, but leaves it in the container, so a page is added and gets onAttach only on its
 * first switch in. Lifecycle, back, result, event and message calls go only to the current page
 * and do nothing when there is none.
 */
package com.rallano.kk.lib.page;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

public class PageContainer {
	private SimplePage currentPage;
	private ViewGroup container;

	public PageContainer(ViewGroup container) {
		this.container = container;
	}

	public void switchPage(SimplePage page, Object data) {
		// Switching to the page already shown does nothing, so onShow is not called again with the
		// new data.
		if (page != currentPage) {
			if (currentPage != null) {
				currentPage.onHide();
				currentPage.getView().setVisibility(View.GONE);
			}

			if (page != null) {
				View pageRoot = page.getView();
				if (container.indexOfChild(pageRoot) == -1) {
					container.addView(pageRoot);
					page.onAttach();
				}
				pageRoot.bringToFront();
				pageRoot.setVisibility(View.VISIBLE);
				page.onShow(data);
			}
			currentPage = page;
		}
	}

	public void clearPage() {
		switchPage(null, null);
	}

	public boolean handleBackPressed() {
		// With no page, back is reported as unhandled.
		return currentPage != null ? currentPage.onBackPressed() : false;
	}

	public void dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (currentPage != null) {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void stopPage() {
		if (currentPage != null) {
			currentPage.onStop();
		}
	}

	public void pausePage() {
		if (currentPage != null) {
			currentPage.onPause();
		}
	}

	public void dispatchEvent(Object event) {
		if (currentPage != null) {
			currentPage.onEvent(event);
		}
	}

	public void resumePage() {
		if (currentPage != null) {
			currentPage.onResume();
		}
	}

	public void destroyPage() {
		if (currentPage != null) {
			currentPage.onDestroy();
		}
	}

	public void dispatchMessage(Object msg) {
		if (currentPage != null) {
			currentPage.onMessage(msg);
		}
	}

	public ViewGroup getContainer() {
		return container;
	}

	public SimplePage getCurrentPage() {
		return currentPage;
	}
}
