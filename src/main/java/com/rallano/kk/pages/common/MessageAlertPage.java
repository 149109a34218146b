/*
 * Dialog page laid out from page_message_alert whose root consumes every touch;
 * MessageAlertBuilder sets up its text and buttons.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_message_alert)
public class MessageAlertPage extends AnimatedPage {
	public MessageAlertPage(PageActivity activity) {
		super(activity);
		this.setType(PageType.TYPE_DIALOG);
		// Runs after super so the root view already exists.
		this.initTouchBlock();
	}

	private void initTouchBlock() {
		this.getRootView().setOnTouchListener(new MessageTouchBlocker(this));
	}


}
