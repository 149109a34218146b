/*
 * Shows a dialog with a title and a column of option buttons added at runtime, plus a cancel
 * button from the layout. Each option button carries its position as a tag; any click hides the
 * page, and an option click then reports that position to the select listener. showWithTag lets
 * the caller attach data that getTag returns when the selection arrives.
 */
package com.rallano.kk.pages.common;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_option_button_container)
public class OptionButtonPage extends AnimatedPage implements View.OnClickListener {
	@BindView(id = R.id.ll_btn_container)
	private LinearLayout mButtonContainer;

	@BindView(id = R.id.tv_title)
	private TextView mTVtitle;

	private Resources resources;
	/**
	 * The last value given to showWithTag; null until then.
	 */
	private Object tag;
	private OptionSelectListener optionListener;

	public OptionButtonPage(PageActivity activity) {
		super(activity);
		this.setType(PageType.TYPE_DIALOG);
		this.resources = activity.getResources();
		this.initTouchBlock();
		// The cancel button shares this page's onClick, which hides the page and has no case for
		// its id.
		View cancelButton = this.findView(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

	}



	/**
	 * Stores data for the caller to read back with getTag, then shows the page.
	 */
	public void showWithTag(Object data) {
		this.tag = data;
		this.show();
	}

	public Object getTag() {
		return this.tag;
	}

	public void addOption(String title) {
		// Inserting at the current child count appends the row at the end.
		int index = this.mButtonContainer.getChildCount();
		this.mButtonContainer.addView(this.createOptionRow(title), index);
	}

	public void setSelectListener(OptionSelectListener listener) {
		this.optionListener = listener;
	}

	public View createOptionRow(String label) {
		LinearLayout row = this.createRowLayout();
		Button btn = this.createOptionButton(label);
		View divider = this.createDivider();
		row.addView(btn);
		row.addView(divider);
		return row;
	}

	private LinearLayout createRowLayout() {
		LinearLayout row = new LinearLayout(this.context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER_VERTICAL);
		return row;
	}

	private View createDivider() {
		View divider = new View(this.context);
		// Full width and two pixels high.
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundColor(this.context.getResources().getColor(R.color.background));
		return divider;
	}

	// Option buttons share id 0; the tag carries the option's index.
	private Button createOptionButton(String label) {
		Button btn = new Button(this.context);
		btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn.setId(0);
		btn.setGravity(Gravity.CENTER);
		btn.setHeight(this.resources.getDimensionPixelSize(R.dimen.top_bar_height));
		btn.setBackgroundResource(R.drawable.listview_item_bg_selector);
		btn.setTextColor(this.resources.getColor(R.color.color_00));
		// Pixel unit because the dimension is already converted to pixels; a scaled unit would
		// scale it a second time.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.resources.getDimensionPixelSize(R.dimen.text_size_16dp));
		btn.setText(label);
		// Read before the row is added, so it equals the row's index: in an empty container the
		// first option gets 0 and the second 1. A row made by createOptionRow but never added lets
		// the next button get the same tag.
		btn.setTag(this.mButtonContainer.getChildCount());
		btn.setOnClickListener(this);
		return btn;
	}

	private void initTouchBlock() {

			this.getRootView().setOnTouchListener(new OptionTouchBlocker(this));
	
	}

	public OptionButtonPage setTitleText(String text) {
		this.mTVtitle.setText(text);
		return this;
	}

	@Override
	public void onClick(View clickedView) {
		// The hide runs for every click, so the select callback runs with the page already hidden.
		this.hide();
		switch (clickedView.getId()) {
		case 0:

			if (this.optionListener != null) {
				// The tag was set as an Integer in createOptionButton, so the cast and unboxing
				// hold for option buttons.
				this.optionListener.onSelect((Integer) clickedView.getTag());
			}
			break;

		}
	}

	@Override
	public boolean onBackPressed() {
			this.hide();
		return true;
	}
}
