/*
 * Second half of the share flow: it takes the snapshot path from a SnapshotTask, clears the
 * loading indicator and opens SharePage with the page's title, URL and image.
 */
package com.rallano.kk.pages.common;

import android.os.Bundle;

import com.rallano.kk.pages.share.SharePage;

class ShareSnapshotRunnable implements Runnable {
	
	final SnapshotTask task;
	final String imagePath;
	
	ShareSnapshotRunnable(SnapshotTask task, String imagePath) {
		this.task = task;
		this.imagePath = imagePath;
	}
	
	@Override
	public void run() {
		// Loading is hidden even when the snapshot failed, undoing the showLoading call made by
		// share().
		task.page.hideLoading();
		// A null path or a WebView destroyed in the meantime ends the flow without opening the
		// share page.
		if (imagePath != null && task.page.webView != null) {
			Bundle args = new Bundle();
			
			// The custom title, if set, wins over the WebView's title and fills both the title and
			// the text.
			String title = task.page.customTitle != null ? task.page.customTitle : task.page.webView.getTitle();
			args.putString("title", title);
			args.putString("text", title);
			args.putString("image_path", imagePath);
			args.putString("url", task.page.webView.getUrl());
			args.putInt("biz_type", 10);
			task.page.activity.showPage(SharePage.class, true, args);
		}
	}
}
