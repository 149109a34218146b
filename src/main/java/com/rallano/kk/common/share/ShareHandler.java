/*
 * Base for platform share handlers: subclasses implement share and may override the empty prepare,
 * do and finish hooks, the activity-result hook and the URL check OAuthWebViewClient consults.
 * Toast and network helpers use the stored Context.
 */
package com.rallano.kk.common.share;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.rallano.kk.R;

public abstract class ShareHandler {

	public Context context;

	public ShareHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * 执行分享动作
	 * @param data 分享内容
	 * @param listener 回调监听
	 */
	public abstract void share(ShareData data, ShareListener listener);
	
	public void prepareShare(ShareData data, ShareListener listener) {}
	protected void doShare(ShareData data, ShareListener listener) {}
	protected void finishShare(ShareData data, ShareListener listener) {}
	
	public void onActivityResult(int requestCode, int resultCode , Intent data) {
		
	}
	
	public Context getContext() {
		return context;
	}
	
	public String getPlatformName() {
		return null;
	}
	
	/**
	 * Accepts every URL by default, so the first callback-prefixed page counts as success unless a
	 * subclass narrows this.
	 */
	public boolean canHandleUrl(String url) {
		return true;
	}
	
	public void showToast(String content)
	{
		Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
	}

	public boolean isNetworkAvailable() {
		//检测网络状态
		ConnectivityManager mConnectivity = (ConnectivityManager)
		context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=mConnectivity.getActiveNetworkInfo();
		// No active network, or one neither connected nor roaming, counts as offline; a toast is
		// shown before returning false.
		if(info==null || (!info.isConnected() && !info.isRoaming())){    
			showToast(getContext().getString(R.string.net_is_disconnected));
			return false;
		}
		return true;
	}
}
