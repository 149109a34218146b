/*
 * Holds the user's recording choices: a resolution index that defaults to 1, an orientation index
 * that defaults to 0, and two flags that start false. Gson maps them to short JSON keys, and they
 * can travel between Android components as a Parcelable. The parcel holds two ints followed by two
 * bytes, and the Parcel constructor must read them in that exact order.
 */
package com.rallano.kk.pages.video.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecordSetting  implements Parcelable{

	@SerializedName("resloindex")
	private int resolutionIndex = 1;
	@SerializedName("orienindex")
	private int orientationIndex = 0;
	@SerializedName("isOpenOutVoice")
	private boolean openOutVoice = false;
	@SerializedName("isJumpList")
	private boolean jumpList = false;
	public RecordSetting(){
		
	}
	
	protected RecordSetting(Parcel in) {
		resolutionIndex = in.readInt();
		orientationIndex = in.readInt();
		// Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
		openOutVoice = in.readByte() != 0;
		jumpList = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resolutionIndex);
		dest.writeInt(orientationIndex);
		dest.writeByte((byte) (openOutVoice ? 0x01 : 0x00));
		dest.writeByte((byte) (jumpList ? 0x01 : 0x00));
	}
	/**
	 * Android finds this static field by name when it rebuilds instances from a parcel.
	 */
	public static final Creator<RecordSetting> CREATOR = new RecordSettingCreator();

	public int getResolutionIndex() {
		return resolutionIndex;
	}
	public void setResolutionIndex(int resolutionIndex) {
		this.resolutionIndex = resolutionIndex;
	}
	public int getOrientationIndex() {
		return orientationIndex;
	}
	public void setOrientationIndex(int orientationIndex) {
		this.orientationIndex = orientationIndex;
	}
	public boolean isOpenOutVoice() {
		return openOutVoice;
	}
	public void setOpenOutVoice(boolean openOutVoice) {
		this.openOutVoice = openOutVoice;
	}
	public boolean isJumpList() {
		return jumpList;
	}
	public void setJumpList(boolean jumpList) {
		this.jumpList = jumpList;
	}
}
