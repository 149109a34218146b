package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Date picker of three NumberWheels: year, month (1-12) and day; the day range follows the year and
 * month.
 */
public class SimpleYearPicker extends LinearLayout {

	private final NumberWheel yearWheel;
	private final NumberWheel monthWheel;
	private final NumberWheel dayWheel;

	public SimpleYearPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearWheel = new NumberWheel(context);
		yearWheel.setRange(1900, thisYear);
		yearWheel.setPickedNumber(thisYear);
		monthWheel = new NumberWheel(context);
		monthWheel.setRange(1, 12);
		dayWheel = new NumberWheel(context);
		dayWheel.setRange(1, 31);
		addView(yearWheel);
		addView(monthWheel);
		addView(dayWheel);
		yearWheel.setOnValueChangedListener(new YearPickerFirstListener(this));
		monthWheel.setOnValueChangedListener(new YearPickerSecondListener(this));
		updateDayRange();
	}

	/** Limits the days to the length of the picked month. */
	void updateDayRange() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearWheel.getPickedNumber(), monthWheel.getPickedNumber() - 1, 1);
		dayWheel.setRange(1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return yearWheel.getPickedNumber();
	}

	public int getMonth() {
		return monthWheel.getPickedNumber();
	}

	public int getDayOfMonth() {
		return dayWheel.getPickedNumber();
	}

	public void setYear(int year) {
		yearWheel.setPickedNumber(year);
	}

	public void setMonth(int month) {
		monthWheel.setPickedNumber(month);
	}

	public void setDay(int day) {
		dayWheel.setPickedNumber(day);
	}
}
