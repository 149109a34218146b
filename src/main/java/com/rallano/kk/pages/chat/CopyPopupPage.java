/*
 * Dialog page with one copy button, placed near the point where a chat message was long-pressed.
 * The constructor reads the popup size and a 40 dp margin. It also keeps the root view's original
 * top padding. onShow receives the touch point and screen width and moves the button by setting
 * the root view's left and top padding. Touching outside, pressing back, or copying hides it.
 */
package com.rallano.kk.pages.chat;

import android.content.res.Resources;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

@PageLayout(R.layout.page_chat_copy_popup)
public class CopyPopupPage extends AnimatedPage implements View.OnClickListener {
	private String copyText;
	private int basePaddingTop;
	private int popupWidth;
	private int popupHeight;
	private int margin;

	public CopyPopupPage(PageActivity activity, String text) {
		super(activity);
		setType(PageType.TYPE_DIALOG);
		this.copyText = text;
		// Captured once before any repositioning, because positionPopup replaces the padding and
		// would otherwise keep adding offsets.
		this.basePaddingTop = getRootView().getPaddingTop();

		Resources res = this.activity.getResources();
		this.popupWidth = res.getDimensionPixelSize(R.dimen.chat_page_copy_button_width);
		this.popupHeight = res.getDimensionPixelSize(R.dimen.chat_page_copy_button_height);

		// Gap kept between the touch point and the popup, converted from dp so it scales with
		// screen density.
		this.margin = CommonUtils.dpToPx(this.activity, 40.0F);
		this.findView(R.id.btn_copy_chat_message).setOnClickListener(this);
		this.getRootView().setOnTouchListener(new PopupDismissTouchListener(this));
	}

	@Override
	public void onShow(Object data) {
		// data must be a float array of at least three values: touch x, touch y and screen width.
		float[] args = (float[]) data;
		positionPopup(args[0], args[1], args[2]);
	}

	@Override
	public boolean onBackPressed() {
		hide();
		return true;
	}

	// Centers the popup horizontally on x within the screen width and places it
	// above y, or below y when there is no room above.
	private void positionPopup(float x, float y, float screenWidth) {
		// popupWidth / 2 is integer division. Example: x=100 and width 160 give left 20. With
		// x=1070 and screen width 1080, left 990 ends at 1150, so it is pulled back to 920.
		float popupLeft = x - this.popupWidth / 2;
		if (popupLeft < 0) {
			popupLeft = 0;
		}
		if (popupLeft + this.popupWidth > screenWidth) {
			popupLeft = screenWidth - this.popupWidth;
		}
		// Example: height 80, margin 120 and y=300 give 220, then 100 after the margin. With y=50,
		// 50-80 is negative, so the popup goes below at 120+50=170.
		float popupTop = y - this.popupHeight;
		if (popupTop >= 0) {
			popupTop -= this.margin;
			if (popupTop < 0) {
				popupTop = 0;
			}
		} else {
			popupTop = this.margin + y;
		}

		// Right and bottom padding are set to 0 and the original top padding is added back on top
		// of the computed offset.
		this.getRootView().setPadding((int) popupLeft, (int) popupTop + this.basePaddingTop, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_copy_chat_message:
			AppUtils.copyToClipboard(this.copyText);
			hide();
			break;
		}
	}
}
