/*
 * Callback for game icon taps, plus the inherited header actions.
 */
package com.rallano.kk.pages.gamelist;

public interface GameClickListener extends HeaderActionListener {
	/**
	 * 游戏图标被点击
	 * @param game_id
	 */
	void onGameClick(int game_id);
}
