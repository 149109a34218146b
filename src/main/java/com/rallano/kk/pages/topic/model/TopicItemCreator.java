package com.rallano.kk.pages.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TopicItem rows from a Parcel.
 */
class TopicItemCreator implements Parcelable.Creator<TopicItem> {

	@Override
	public TopicItem createFromParcel(Parcel in) {
		return new TopicItem(in);
	}

	@Override
	public TopicItem[] newArray(int size) {
		return new TopicItem[size];
	}
}
