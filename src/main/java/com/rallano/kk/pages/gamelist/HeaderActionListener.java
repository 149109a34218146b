package com.rallano.kk.pages.gamelist;

/**
 * Receives clicks from HomeHeaderView; every call site checks for a null listener before calling.
 */
public interface HeaderActionListener {

	/**
	 * 个人信息点击事件
	 */
	void onPersonalInfoClick();

	/**
	 * 点击用户头像
	 */
	void onAvatarClick();

	/**
	 * 点击赚币入口
	 */
	void onEarnCoinClick();

	/**
	 * 点击我的公会
	 */
	void onGuildClick();

	/**
	 * 点击邀请加入公会
	 */
	void onInviteJoinGuildClick();

	/**
	 * 点击查看用户动态相册
	 */
	void onAlbumClick();

	/**
	 * 根据游戏包名启动游戏
	 * 
	 * @param packageName
	 */
	void onStartGame(String packageName);

	/**
	 * 根据游戏ID启动游戏
	 * 
	 * @param gameId
	 */
	void onStartGameById(int gameId);
}
