/*
 * Time picker row of an hour wheel (0 to 23), a ":" separator and a minute wheel (0 to 59). The
 * setters ignore out-of-range values and leave the wheel unchanged, and the getters return each
 * wheel's picked number.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDateTimePicker extends LinearLayout {
	
	private static final CharSequence separator = ":";
	
	private NumberWheel hourPicker;

	private NumberWheel minutePicker;
	
	

	public SimpleDateTimePicker(Context context) {
		this(context, null);
	}

	public SimpleDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		float f = getResources().getDisplayMetrics().density;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// Margins of 15 dp converted to pixels with the screen density; only the separator uses
		// these params, spacing it from both wheels.
		lp.leftMargin = (int)(15*f);
		lp.rightMargin = (int)(15*f);
		hourPicker = new NumberWheel(context);
		hourPicker.setRange(0, 23);
		addView(hourPicker);
		TextView txt = new TextView(context);
		txt.setText(separator);
		txt.setTextColor(0xffe43601);
		this.addView(txt, lp);
		minutePicker = new NumberWheel(context);
		minutePicker.setRange(0, 59);
		addView(minutePicker);
	}
	
	public void setHour(int hour) {
		if(hour >= 0 && hour <= 23 ) {
			hourPicker.setPickedNumber(hour);
		}
	}
	
	public void setMinute(int minute) {
		if(minute >= 0 && minute <= 59 ) {
			 minutePicker.setPickedNumber(minute);
		}
	}
	
	public int getHour() {
		return hourPicker.getPickedNumber();
	}
	
	public int getMinute() {
		return minutePicker.getPickedNumber();
	}
	

}
