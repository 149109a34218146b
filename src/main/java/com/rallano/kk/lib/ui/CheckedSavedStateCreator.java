package com.rallano.kk.lib.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CheckedSavedState from a Parcel.
 */
class CheckedSavedStateCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel in) {
		return new CheckedSavedState(in);
	}

	public Object[] newArray(int size) {
		return new CheckedSavedState[size];
	}
}
