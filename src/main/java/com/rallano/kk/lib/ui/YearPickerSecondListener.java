package com.rallano.kk.lib.ui;

/**
 * Recomputes the picker's day range whenever the watched wheel's value changes.
 */
class YearPickerSecondListener implements OnValueChangedListener {

	final SimpleYearPicker picker;

	YearPickerSecondListener(SimpleYearPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onValueChanged(NumberWheel wheel) {
		picker.updateDayRange();
		// Returns false after the update.
		return false;
	}

}
