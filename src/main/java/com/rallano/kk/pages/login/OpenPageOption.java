package com.rallano.kk.pages.login;

/**
 * 打开登录页面的选项
 */
public enum OpenPageOption {
	/**
	 * Each constant picks which mode the login page opens in.
	 */
	FOR_LOGIN,	// 登录
	FOR_LOGIN_CLEAR_PASSWORD,	// 登录(清空密码)
	FOR_REGISTER,	// 注册
}
