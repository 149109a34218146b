package com.rallano.kk.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.service.push.pojo.PushMessagePojo;

/**
 * Shows an arrived push message as a notification; tapping it opens the message's link, or the
 * app when it has none.
 */
public class PushDispatcher {

	private static PushDispatcher instance;

	public static synchronized PushDispatcher getInstance() {
		if (instance == null) {
			instance = new PushDispatcher();
		}
		return instance;
	}

	public void dispatch(PushMessagePojo message) {
		Context context = GongHuiApplication.getInstance();
		Intent intent;
		if (!TextUtils.isEmpty(message.getLinkUrl())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getLinkUrl()));
		} else {
			intent = new Intent(context, MainActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int notifyId = message.getMsgId() == null ? 0 : message.getMsgId().hashCode();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String ticker = TextUtils.isEmpty(message.getNotiTicker()) ? message.getTitle() : message.getNotiTicker();
		Notification notification = new NotificationCompat.Builder(context)
				.setTicker(ticker)
				.setContentTitle(message.getTitle())
				.setContentText(message.getContent())
				.setSmallIcon(R.drawable.notification_icon)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notifyId, notification);
	}
}
