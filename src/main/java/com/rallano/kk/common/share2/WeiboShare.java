package com.rallano.kk.common.share2;

import android.app.Activity;
import android.content.Intent;

import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareFileUtils;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;

/**
 * 分享到新浪微博：把分享内容交给已安装的微博客户端
 */
public class WeiboShare extends ShareHandler {
	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	public WeiboShare(Activity activity) {
		super(activity);
	}

	@Override
	public void share(ShareData data, ShareListener listener) {
		if (!isNetworkAvailable()) {
			return;
		}
		if (!ShareFileUtils.isPackageInstalled(getContext(), WEIBO_PACKAGE)) {
			showToast(getContext().getString(R.string.no_installed_app));
			if (listener != null) {
				listener.onFailure(data);
			}
			return;
		}
		shareMessage(data, null);
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	/**
	 * @param accessToken 授权得到的令牌；交给客户端发布时不需要
	 */
	public void shareMessage(ShareData data, String accessToken) {
		Intent intent = SystemShare.buildIntent(data);
		intent.setPackage(WEIBO_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	@Override
	public String getPlatformName() {
		return "sina";
	}
}
