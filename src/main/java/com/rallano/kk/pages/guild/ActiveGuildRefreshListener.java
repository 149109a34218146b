/*
 * Handles pull-to-refresh on the active-guild tab. It asks the server again only when the page was
 * shown with a non-zero id; otherwise it just resets the container's loading state.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.ui.DataCallback;

class ActiveGuildRefreshListener implements DataCallback {
	
	final RecommendGuildListPage page;

	ActiveGuildRefreshListener(RecommendGuildListPage recommendPage) {
		page = recommendPage;
	}

	// 下拉刷新事件
	@Override
	public void onSuccess(Object data) {
		if (this.page.guildId != 0) {// 重新向服务器请求战队列表数据
			page.requestGuildList(page.guildId, RefreshType.REFRESH_ACTIVE);
		} else {// 恢复列表显示状态
			page.activeGuildContainer.showState(LoadState.NONE);
		}
	}
	
	@Override
	public void onFinished() {

	}

}
