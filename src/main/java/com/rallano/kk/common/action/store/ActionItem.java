/*
 * Key and value record for one saved action, parceled in the order id, key, value. Its id comes
 * lazily from hashCode, and ActionRegistry uses it as the SparseArray key.
 */
package com.rallano.kk.common.action.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ActionItem是Action包
 */
public class ActionItem implements Parcelable {
	String key;
	String value;
	/**
	 * -1 means the id has not been computed yet.
	 */
	private int id = -1;

	ActionItem() {
	}

	ActionItem(Parcel in) {
		id = in.readInt();
        key = in.readString();
        value = in.readString();
	}

	public String getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	public int getId(){
		// Only a positive id is cached; 0 and -1 are both recomputed.
		if (id > 0) {
			return id;
		}
		
		// hashCode still sees the unset id here, so the result depends on key and value; a
		// negative hash is negated.
		id = hashCode();
		id = id < 0 ? 0 - id : id;
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ActionItem)) {
			return false;
		}
		ActionItem item = (ActionItem) o;
		return id == item.id && (key != null ? key.equals(item.key) : item.key == null) 
				&& (value != null ? value.equals(item.value) : item.value == null);
	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (key != null ? key.hashCode() : 0);
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
	
	/**
	 * Parcelable requires a public static field named CREATOR to rebuild items.
	 */
	public static final Parcelable.Creator CREATOR = new ActionItemCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(value);

	}

}
