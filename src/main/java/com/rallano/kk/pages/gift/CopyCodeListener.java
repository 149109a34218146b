/*
 * Click handler bound to one activation code. Each click first files a quiet report through the
 * application's database helper, then copies that code to the clipboard via AppUtils.
 */
package com.rallano.kk.pages.gift;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

class CopyCodeListener implements View.OnClickListener {
	final GiftListAdapter owner;
	final String activationCode;
	
	CopyCodeListener(GiftListAdapter owner,String activationCode) {
		this.owner = owner;
		this.activationCode = activationCode;
	}

	@Override
	public void onClick(View v) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("copy_activation_code```");
		AppUtils.copyToClipboard(this.activationCode);
	}
	
	
	
}
