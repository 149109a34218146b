package com.rallano.kk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.util.Downloader;
import com.rallano.kk.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

public class UpgradeService extends Service {
	
	NotificationManager notificationManager;
	PendingIntent contentIntent;
	Notification notification;
	private DecimalFormat percentFormat = new DecimalFormat("0.0");
	
	@Override
	public void onCreate() {
	    super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		createContentIntent();
        notification = new NotificationCompat.Builder(this)
            .setTicker("KK语音 开始升级")
            .setContentTitle("KK语音")
            .setContentText("等待下载...")
            .setSmallIcon(R.drawable.notification_icon)
			.setLargeIcon(((BitmapDrawable)GongHuiApplication.getInstance()
				.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
            .setContentIntent(contentIntent)
            .setAutoCancel(false).setOngoing(true).build();
        notificationManager.notify(0, notification);
	}
	
	private void createContentIntent(){
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(this, 1001, intent, 0);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
	    return null;
	}
	
	private boolean downloading;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(downloading){
			Toast.makeText(this, "已启动后台下载,请稍候.", Toast.LENGTH_SHORT).show();
		}else{
			downloading = true;
			String upgradeUrl = intent.getStringExtra("app_url");
			if(upgradeUrl == null){
				Toast.makeText(this, "更新地址出错.", Toast.LENGTH_SHORT).show();
				stopSelf();
			}else{
				Toast.makeText(this, "启动后台下载,请稍候.", Toast.LENGTH_SHORT).show();
				TaskRunner.execute(new UpgradeDownloadTask(this, upgradeUrl));
			}
		}
	    return Service.START_REDELIVER_INTENT;
	}
	
	long lastProgressUpdate;

	void startDownload(String upgradeUrl) {
		File apkFile = new File(AppUtils.getDownloadDir(this), "_upgrade.apk");
		Downloader.download(upgradeUrl, apkFile, 3, new UpgradeDownloadCallback(this, apkFile));
    }
	
	String formatProgress(float progress) {
		return percentFormat.format(progress) + "%";
    }

}
