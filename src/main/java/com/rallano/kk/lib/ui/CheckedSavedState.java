/*
 * Carries a list view's position, per-position check states and an id-to-int map through a Parcel
 * so the view can restore them. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: position, the boolean array, a count, then that many long/int pairs.
 */
package com.rallano.kk.lib.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;

class CheckedSavedState extends View.BaseSavedState {
	int position;
	LongSparseArray checkedIds;
	SparseBooleanArray checkStates;

	CheckedSavedState(Parcelable superState) {
		super(superState);
	}

	CheckedSavedState(Parcel in) {
		super(in);
		position = in.readInt();

		checkStates = in.readSparseBooleanArray();

		// A count of zero leaves checkedIds null, so a state saved with an empty or null map comes
		// back with a null map.
		final int pointerCount = in.readInt();
		if (pointerCount > 0) {
			checkedIds = new LongSparseArray();
			for (int i = 0; i < pointerCount; i++) {
				long key = in.readLong();
				int value = in.readInt();
				checkedIds.put(key, value);
			}
		}
	}

	@Override
   public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(position);
		out.writeSparseBooleanArray(checkStates);
		int pointerCount = (checkedIds != null) ? checkedIds.size() : 0;
		out.writeInt(pointerCount);
		for (int i = 0; i < pointerCount; i++) {
			out.writeLong(checkedIds.keyAt(i));
			out.writeInt((Integer) checkedIds.valueAt(i));
		}
	}

	@Override
	public String toString() {
      return "AbsListView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checkState="
            + checkStates + "}";
	}

	public static final Parcelable.Creator CREATOR = new CheckedSavedStateCreator();
}
