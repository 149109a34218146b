package com.rallano.kk.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.rallano.kk.lib.util.DownloadListener;

import java.io.File;

class UpgradeDownloadCallback implements DownloadListener {

	final UpgradeService service;
	final File apkFile;

	UpgradeDownloadCallback(UpgradeService service, File apkFile){
		this.service = service;
		this.apkFile = apkFile;
	}

    @Override
    public void onProgress(long downloadSize, long totalSize) {
        if(System.currentTimeMillis() - service.lastProgressUpdate > 2500) {
            service.notification.setLatestEventInfo(service, "KK语音",
                    "已下载" + service.formatProgress(100F * downloadSize / totalSize), service.contentIntent);
            service.notificationManager.notify(0, service.notification);
            service.lastProgressUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public void onComplete() {
    	try{
        	Uri uri = Uri.fromFile(apkFile);
        	Intent promptInstall = new Intent(Intent.ACTION_VIEW);
        	promptInstall.setDataAndType(uri,    "application/vnd.android.package-archive");
        	promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	service.startActivity(promptInstall);
            service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        	service.notification.setLatestEventInfo(service, "KK语音", "下载完成", PendingIntent.getActivity(service, 1001, promptInstall, 0));
        	service.notificationManager.notify(0, service.notification);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			service.stopSelf();
		}
    }

    @Override
    public void onError(Exception cause) {
        try{
            service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            service.notification.setLatestEventInfo(service, "KK语音", "下载失败", service.contentIntent);
            service.notificationManager.notify(0, service.notification);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			service.stopSelf();
		}
    }
}
