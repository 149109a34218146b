package com.rallano.kk.pages.video.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RecordSetting from a Parcel written by RecordSetting.writeToParcel.
 */
class RecordSettingCreator implements Parcelable.Creator<RecordSetting> {

	@Override
	public RecordSetting createFromParcel(Parcel in) {
		return new RecordSetting(in);
	}

	@Override
	public RecordSetting[] newArray(int size) {
		return new RecordSetting[size];
	}
}
