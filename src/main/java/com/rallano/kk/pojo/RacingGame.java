/*
 * Holds a game's ID, type and name as Gson maps them from the game_id, game_type and name JSON
 * keys. Equality matches by name alone when this object's ID is 0, and by both ID and name
 * otherwise; the type is never compared.
 */
package com.rallano.kk.pojo;

import com.google.gson.annotations.SerializedName;

public class RacingGame {

	@SerializedName(value = "game_id")
	private long mGameId = 0;

	@SerializedName(value = "game_type")
	private int mGameType = 0;

	@SerializedName(value = "name")
	private String mGameName = null;

	public RacingGame() {

	}

	public long getGameId() {
		return mGameId;
	}

	public void setGameId(long gameId) {
		this.mGameId = gameId;
	}

	public int getGameType() {
		return mGameType;
	}

	public void setGameType(int gameType) {
		this.mGameType = gameType;
	}

	public String getGameName() {
		return mGameName;
	}

	public void setGameName(String gameName) {
		this.mGameName = gameName;
	}

	@Override
	public String toString() {
		return "RacingGame{" +
				"mGameId=" + mGameId +
				", mGameType=" + mGameType +
				", mGameName='" + mGameName + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		// This object's name must be non-null, since equals calls mGameName.equals. Example: {0,
		// "Kart"} equals {5, "Kart"} because an ID of 0 means only names are compared.
		if (o instanceof RacingGame) {
			RacingGame game = (RacingGame) o;
			if (this.mGameId == 0) {
				return this.mGameName.equals(game.getGameName());
			} else {
				return this.mGameId == game.mGameId && this.mGameName.equals(game.getGameName());
			}
		} else {
			// Any argument that is not a RacingGame, null included, falls back to identity
			// comparison and gives false.
			return super.equals(o);
		}
	}

}
