/*
 * Shows five check-box rows for the reminder offsets and lets the user pick exactly one. onShow
 * reads the current choice and the highest allowed choice from a Bundle, makes the rows up to that
 * index visible and checks the current row. Row clicks change mChoice and refresh the boxes.
 * Whatever mChoice holds when the page hides is passed to setData, including when the user leaves
 * with the back button.
 */
package com.rallano.kk.pages.operate.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(R.layout.page_reminder_time_option)
public class ReminderTimeOptionPage extends AnimatedPage implements View.OnClickListener {
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	// 提醒设置箱框
	private CheckBox[] mCheckBoxes;
	/**
	 * Clickable row containers; index i belongs to mCheckBoxes[i] and to option i of
	 * ReminderSettingPage.
	 */
	private View[] mCheckBoxLayouts;
	/**
	 * Selected option index, from 0 to 4.
	 */
	private int mChoice = 0;

	public ReminderTimeOptionPage(PageActivity activity) {
		super(activity);
		initViews();
	}

	private void initViews() {
		mCommTitle.setText("添加提醒");
		mCommRight.setVisibility(View.GONE);
		mCheckBoxes = new CheckBox[5];
		mCheckBoxes[0] = (CheckBox) findView(R.id.checkbox_1);
		mCheckBoxes[1] = (CheckBox) findView(R.id.checkbox_2);
		mCheckBoxes[2] = (CheckBox) findView(R.id.checkbox_3);
		mCheckBoxes[3] = (CheckBox) findView(R.id.checkbox_4);
		mCheckBoxes[4] = (CheckBox) findView(R.id.checkbox_5);
		mCheckBoxLayouts = new View[5];
		mCheckBoxLayouts[0] = findView(R.id.layout_checkbox_1);
		mCheckBoxLayouts[0].setOnClickListener(this);
		mCheckBoxLayouts[1] = findView(R.id.layout_checkbox_2);
		mCheckBoxLayouts[1].setOnClickListener(this);
		mCheckBoxLayouts[2] = findView(R.id.layout_checkbox_3);
		mCheckBoxLayouts[2].setOnClickListener(this);
		mCheckBoxLayouts[3] = findView(R.id.layout_checkbox_4);
		mCheckBoxLayouts[3].setOnClickListener(this);
		mCheckBoxLayouts[4] = findView(R.id.layout_checkbox_5);
		mCheckBoxLayouts[4].setOnClickListener(this);
	}

	/**
	 * Checks only the box at mChoice and unchecks every other box, so at most one box is checked.
	 */
	private void refreshCheckBoxes() {
		for(int i = 0; i < mCheckBoxes.length; i++) {
			boolean checked = (i == mChoice);
			mCheckBoxes[i].setChecked(checked);
		}
	}

	private void selectOption(int choice) {
		mChoice = choice;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_comm_back: // click on back button
			hideAnimated(true);
			break;

		case R.id.layout_checkbox_1:
			selectOption(0);
			refreshCheckBoxes();
			break;
		case R.id.layout_checkbox_2:
			selectOption(1);
			refreshCheckBoxes();
			break;
		case R.id.layout_checkbox_3:
			selectOption(2);
			refreshCheckBoxes();
			break;
		case R.id.layout_checkbox_4:
			selectOption(3);
			refreshCheckBoxes();
			break;
		case R.id.layout_checkbox_5:
			selectOption(4);
			refreshCheckBoxes();
			break;
		default:
			break;
		}
	}

	@Override
	public void onShow(Object input) {
		super.onShow(input);
		if (input != null && input instanceof Bundle) {
			Bundle bundle = (Bundle) input;
			mChoice = bundle.getInt("choice", 0);
			// The defaults allow all five options; with max_choice 2, only rows 0 to 2 are made
			// visible here, and rows above that index are left as they are.
			int maxChoice = bundle.getInt("max_choice", 4);
			for (int i = 0; i <= maxChoice; i++)
				mCheckBoxLayouts[i].setVisibility(View.VISIBLE);
			refreshCheckBoxes();
		}
	}

	@Override
	public void onHide() {
		// Boxed as an Integer, which is the form ReminderSettingPage.onMessage accepts.
		setData(mChoice);
	}
}
