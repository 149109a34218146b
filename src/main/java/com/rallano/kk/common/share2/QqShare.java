package com.rallano.kk.common.share2;

import android.content.Context;
import android.content.Intent;

import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareFileUtils;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;

/**
 * 分享给 QQ 好友：把分享内容交给已安装的 QQ
 */
public class QqShare extends ShareHandler {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public QqShare(Context context) {
		super(context);
	}

	@Override
	public void share(ShareData data, ShareListener listener) {
		if (!isNetworkAvailable()) {
			return;
		}
		if (!ShareFileUtils.isPackageInstalled(getContext(), QQ_PACKAGE)) {
			showToast(getContext().getString(R.string.no_installed_app));
			if (listener != null) {
				listener.onFailure(data);
			}
			return;
		}
		Intent intent = SystemShare.buildIntent(data);
		intent.setPackage(QQ_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	@Override
	public String getPlatformName() {
		return "qq";
	}
}
