package com.rallano.kk.common.share2;

import android.app.Activity;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.GroupSelectPage;

/**
 * 分享到 KK 群
 */
public class GroupShare extends ShareBase {

	public GroupShare(Activity activity) {
		super(activity);
	}

	@Override
	protected void selectTarget(PageActivity pageActivity) {
		pageActivity.showPage(GroupSelectPage.class, true, this);
	}
}
