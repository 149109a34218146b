package com.rallano.kk.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A game shown as a tab of the black shop header; Gson reads it by the SerializedName keys.
 */
public class BlackShopGame {

	@SerializedName(value = "game_id")
	private int mGameId = 0;

	@SerializedName(value = "game_type")
	private String mGameType = null;

	@SerializedName(value = "name")
	private String mGameName = null;

	public int getGameId() {
		return mGameId;
	}

	public String getGameType() {
		return mGameType;
	}

	public String getGameName() {
		return mGameName;
	}
}
