/*
 * Turns a share intent's extras into a SharePage bundle and shows it. Title, text, URL, image path
 * and live id are copied under new keys, biz_type is fixed at 22 and external sharing is turned
 * off. The received extras are logged verbosely first, and the resume and pause overrides only
 * call the base class.
 */
package com.rallano.kk.activities;

import android.os.Bundle;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.share.SharePage;

public class SharePageActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Logger.verbose("KEY_EXTRA_TITLE:"+extras.getString("KEY_EXTRA_TITLE"));
		Logger.verbose("KEY_EXTRA_TEXT:"+extras.getString("KEY_EXTRA_TEXT"));
		Logger.verbose("KEY_EXTRA_IMAGE_PATH:"+extras.getString("EXTRA_IMAGE_PATH"));
		Logger.verbose("KEY_EXTRA_LIVE_ID:"+extras.getInt("KEY_EXTRA_LIVE_ID"));
		
		Bundle bundle = new Bundle();
		bundle.putString("title", extras.getString("KEY_EXTRA_TITLE"));
		bundle.putString("text", extras.getString("KEY_EXTRA_TEXT"));
		bundle.putString("url", extras.getString("KEY_EXTRA_URL"));
		bundle.putString("image_url", extras.getString("EXTRA_IMAGE_PATH"));
		// The same EXTRA_IMAGE_PATH value is stored under both image_url and image_path.
		bundle.putString("image_path", extras.getString("EXTRA_IMAGE_PATH"));
		bundle.putInt("live_id", extras.getInt("KEY_EXTRA_LIVE_ID"));
		bundle.putInt("biz_type", 22);
		bundle.putBoolean("support_external_share", false);
		
		SharePage sharePage = new SharePage(SharePageActivity.this);
		sharePage.showWithData(bundle, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
