package com.rallano.kk.common.action.resend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ActionItem 的 Parcelable.Creator
 */
class ActionItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new ActionItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ActionItem[size];
    }
}
