/*
 * Picks which tab's guild list a request reloads and refills.
 */
package com.rallano.kk.pages.guild;

enum RefreshType { // 推荐战队列表类型：最新或活跃
	REFRESH_NEW, REFRESH_ACTIVE;
}
