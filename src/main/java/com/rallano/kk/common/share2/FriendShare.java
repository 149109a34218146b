package com.rallano.kk.common.share2;

import android.app.Activity;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.FriendSelectPage;

/**
 * 分享给 KK 好友
 */
public class FriendShare extends ShareBase {

	public FriendShare(Activity activity) {
		super(activity);
	}

	@Override
	protected void selectTarget(PageActivity pageActivity) {
		pageActivity.showPage(FriendSelectPage.class, true, this);
	}
}
