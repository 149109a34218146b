package com.rallano.kk.common.action.resend;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ActionItemCreator();

    /**
     * The action id.
     */
    private int itemId;

    /**
     * The action name.
     */
    String name;

    /**
     * The action value.
     */
    String value;


    /**
     * Creates a action item from parcel.
     */
    ActionItem(Parcel in) {
        itemId = in.readInt();
        name = in.readString();
        value = in.readString();
    }


    /**
     * -1 marks the id as unset, so getItemId derives one on its first call.
     */
    ActionItem() {
        itemId = -1;
    }

    /**
     * Returns the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the value.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the itemId, derived from the hash code when not yet set.
     *
     * @return the itemId
     */
    public int getItemId() {
        // The first call stores a value taken from hashCode, and hashCode itself includes itemId.
        // Storing it changes what equals and hashCode return, so avoid the first call while the
        // item is a hash key. A negative hash is negated.
        if (itemId <= 0) {
            itemId = this.hashCode();
            itemId = itemId < 0 ? 0 - itemId : itemId;
        }
        return itemId;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof ActionItem)) return false;

        ActionItem that = (ActionItem) o;

        if (itemId != that.itemId) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = itemId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, or every later field reads back shifted.
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeString(value);
    }
}
