package com.rallano.kk.lib.page;

import android.view.View;

/**
 * Page that shows one panel at a time (emotions, menus) in its panel area (ToolbarId); the area is
 * hidden while no panel shows.
 */
public abstract class PanelHostPage extends BasePage {

	public PanelHostPage(PageActivity activity) {
		super(activity);
	}

	public SimplePage getCurrentPanel() {
		return getPageContainer().getCurrentPage();
	}

	public void showPanel(SimplePage panel, Object data) {
		getPanelView().setVisibility(View.VISIBLE);
		showPage(panel, data);
	}

	public void hidePanel() {
		getPageContainer().clearPage();
		getPanelView().setVisibility(View.GONE);
	}

	private View getPanelView() {
		return getPageContainer().getContainer();
	}
}
