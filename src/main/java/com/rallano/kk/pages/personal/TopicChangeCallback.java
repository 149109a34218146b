/*
 * Flags the dynamic page for one reload when a topic opened from it changes.
 * PersonalDynamicPage.onHide performs the reload and clears the flag.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.operate.detail.TopicCallback;

/**
 * 话题发生变化后的回调
 */
class TopicChangeCallback extends TopicCallback {
	final PersonalDynamicPage page;
	
	TopicChangeCallback(PersonalDynamicPage page) {
		this.page = page;
	}
	
	//回调接口
	@Override
	public void onTopicChanged(long id) {
		this.page.needRefresh = true; //标记需要刷新当前列表
	}
}
