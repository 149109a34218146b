package com.rallano.kk.lib.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a number in a range: the number shows between an up and a down arrow that step it,
 * wrapping around at the ends.
 */
public class NumberWheel extends LinearLayout implements View.OnClickListener {

	private final TextView up;
	private final TextView value;
	private final TextView down;
	private int min = 0;
	private int max = 0;
	private int picked = 0;
	private OnValueChangedListener listener;

	public NumberWheel(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		up = addText("\u25b2");
		value = addText("0");
		value.setTextSize(20);
		down = addText("\u25bc");
		up.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	private TextView addText(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(16, 8, 16, 8);
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	/** Sets the range; a picked number outside it moves into it. */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		setPickedNumber(Math.max(min, Math.min(max, picked)));
	}

	public int getPickedNumber() {
		return picked;
	}

	public void setPickedNumber(int number) {
		boolean changed = number != picked;
		picked = number;
		value.setText(String.valueOf(number));
		if (changed && listener != null) {
			listener.onValueChanged(this);
		}
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		int next = picked + (v == up ? 1 : -1);
		setPickedNumber(next > max ? min : next < min ? max : next);
	}
}
