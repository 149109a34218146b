package com.rallano.kk.account;

/**
 * 可赛车游戏
 */
public class RacingGame {

	/**
	 * Plain holder for a game entry. gameId and gameType start at 0 and gameName at null until
	 * set.
	 */
	private long gameId = 0; //游戏id
	private int gameType = 0; //游戏类型
	private String gameName = null; //游戏名称

	/**
	 * <p>Getter for the field <code>gameId</code>.</p>
	 *
	 * @return a long.
	 */
	public long getGameId() {
		return gameId;
	}

	/**
	 * <p>Setter for the field <code>gameId</code>.</p>
	 *
	 * @param gameId a long.
	 */
	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	/**
	 * <p>Getter for the field <code>gameType</code>.</p>
	 *
	 * @return a int.
	 */
	public int getGameType() {
		return gameType;
	}

	/**
	 * <p>Setter for the field <code>gameType</code>.</p>
	 *
	 * @param gameType a int.
	 */
	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	/**
	 * <p>Getter for the field <code>gameName</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * <p>Setter for the field <code>gameName</code>.</p>
	 *
	 * @param gameName a {@link String} object.
	 */
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// The labels carry an m prefix the fields lack, and a null name prints as 'null'.
		return "RacingGame{" +
				"mGameId=" + gameId +
				", mGameType=" + gameType +
				", mGameName='" + gameName + '\'' +
				'}';
	}
}
