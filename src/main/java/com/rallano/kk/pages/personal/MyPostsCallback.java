/*
 * Receives one page of the user's own posts from FeedLoader. In refresh mode it replaces the
 * adapter's rows, and in load-more mode it appends them. The page's loading animation is finished
 * in that same mode after a result or an error, and an error also shows errMsg as a toast.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.personal.model.PostItem;

import java.util.List;

class MyPostsCallback implements ErrorDataCallback {
	final PersonalDynamicPage page;
	//加载模式（true-刷新，false-加载更多）
	final boolean refresh;
	
	MyPostsCallback(PersonalDynamicPage page, boolean refresh) {
		this.page = page;
		this.refresh = refresh;
	}
	
	@Override
	public void onResult(Object data) {
		List<PostItem> list = (List<PostItem>) data;
		this.handleList(list);
	}
	
	public void handleList(List<PostItem> data) {
		//填充主区
		if (refresh) {
			page.adapter.replaceItems(data); //刷新加载
		} else {
			page.adapter.appendItems(data); //加载更多
		}
		
		// A page with at least one post enables the container's refreshable flag. A null or empty
		// page disables it, so the flag always reflects the most recent reply.
		if (data != null && data.size() > 0) {
			page.mListViewContainer.setRefreshable(true);
		} else {
			page.mListViewContainer.setRefreshable(false);
		}
		//结束列表加载动画
		page.finishLoading(refresh);
	}
	
	@Override
	public void onError(int errCode, String errMsg) {
		page.finishLoading(refresh);
		Toast.makeText(page.activity, errMsg, Toast.LENGTH_SHORT).show();
	}
}
