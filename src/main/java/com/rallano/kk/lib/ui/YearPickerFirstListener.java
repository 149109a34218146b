/*
 * Recomputes the picker's day range whenever the watched wheel's value changes.
 */
package com.rallano.kk.lib.ui;

class YearPickerFirstListener implements OnValueChangedListener {

	final SimpleYearPicker picker;

	YearPickerFirstListener(SimpleYearPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onValueChanged(NumberWheel wheel) {
		picker.updateDayRange();
		// Returns false after the update.
		return false;
	}

}
