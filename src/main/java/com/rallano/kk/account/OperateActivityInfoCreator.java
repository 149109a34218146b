/*
 * Rebuilds OperateActivityInfo objects from a Parcel through that class's package-private Parcel
 * constructor and allocates arrays for them. The untyped interface methods delegate to typed ones.
 */
package com.rallano.kk.account;

import android.os.Parcel;
import android.os.Parcelable;

final class OperateActivityInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createInstance(source);
    }

    public OperateActivityInfo createInstance(Parcel source) {
        return new OperateActivityInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every slot of the new array starts null.
     */
    public OperateActivityInfo[] createArray(int size) {
        return new OperateActivityInfo[size];
    }
}
