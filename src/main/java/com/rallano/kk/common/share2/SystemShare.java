package com.rallano.kk.common.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;

import java.io.File;

/**
 * 通过系统的分享选择器分享文字或图片
 */
public class SystemShare extends ShareHandler {

	public SystemShare(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data, ShareListener listener) {
		Intent intent = buildIntent(data);
		Intent chooser = Intent.createChooser(intent, data.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	static Intent buildIntent(ShareData data) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(data.getText())) {
			text.append(data.getText());
		}
		if (!TextUtils.isEmpty(data.getShareDownloadUrl())) {
			text.append(' ').append(data.getShareDownloadUrl());
		}
		String imagePath = data.getImagePath();
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			intent.setType("image/*");
			Context app = GongHuiApplication.getInstance();
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(imagePath)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		return intent;
	}
}
