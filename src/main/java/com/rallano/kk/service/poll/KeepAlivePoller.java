/*
 * Sends the keep-alive request for offline polling and shows any returned message as a system
 * notification, then turns a tapped notification into an in-app dialog. poll sends the user id and
 * device IMEI, and KeepAliveCallback passes any message to dispatchMessage. dispatchMessage picks
 * one of three intent actions and stores the title, the content and, for upgrades, a URL as
 * extras. handleNotificationIntent matches the same action strings to show an upgrade dialog,
 * whose confirm runs UpgradeAction, or a plain message dialog. The action strings and extra keys
 * must match on both sides.
 */
package com.rallano.kk.service.poll;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ringtone.RingtonePlayer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.MessageAlertBuilder;
import com.rallano.kk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAlivePoller extends PollTask
{

    public KeepAlivePoller(Context context)
    {
        super(context);
    }

    @Override
    public void poll(boolean flag)
    {
        // With no current user nothing is sent and pending stays false.
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        if(user == null)
        {
        } else
        {
            // Set before the JSON is built; KeepAliveCallback.onFinish clears it, and if building
            // throws JSONException the flag stays set.
            setPending(true);
            try
            {
                JSONObject data = new JSONObject();
                data.put("user_id", user.userId);
                data.put("imei", DeviceInfo.getImei(getContext()));
                JSONObject request = new JSONObject();
                request.put("DATA", data);
                request.put("URL", "/ghcm/app.keepalive");
                ActionManager.getInstance().send(new KeepAliveCallback(this, 6, request));
                return;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish()
    {
    }

    /**
     * msg_type 1 maps to an upgrade notice carrying the message's url, 2 to a system notice and 3
     * to an activity notice; any other type shows nothing. A missing title or content becomes an
     * empty string through optString.
     */
    void dispatchMessage(int i, JSONObject msg)
    {
        String title = msg.optString("title");
        String content = msg.optString("content");
        switch(i)
        {
        case 1:
            showUpgradeNotification(title, content, msg.optString("url"));
            break;
        case 2:
            showSystemNotification(title, content);
            break;
        case 3:
            showActivityNotification(title, content);
            break;
        default:
            break;
        }
    }

    private void showUpgradeNotification(String title, String content, String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);
        bundle.putString("extra_url", url);
        showNotification("com.rallano.kk.offline_poll_app_upgrade_msg", title, content, bundle);
    }

    private void showSystemNotification(String title, String content)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);
        showNotification("com.rallano.kk.offline_poll_system_msg", title, content, bundle);
    }

    private void showActivityNotification(String title, String content)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);
        showNotification("com.rallano.kk.offline_poll_activity_msg", title, content, bundle);
    }

    /**
     * Every notification uses id 1024, so a new message replaces the one still showing. For two
     * messages of the same type, request code 1001 with FLAG_UPDATE_CURRENT makes the later one's
     * extras replace the earlier ones in the shared PendingIntent.
     */
    private void showNotification(String action, String title, String content, Bundle bundle)
    {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction(action);
        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP reuses
        // MainActivity when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The ticker and the content show the same text.
        Notification notification = (new NotificationCompat.Builder(getContext())).setTicker(content).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.notification_icon).setLargeIcon(((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap()).setContentIntent(contentIntent).setAutoCancel(true).setOngoing(true).build();
        // The LED fields are set on the built Notification: green, 400 ms on and 300 ms off.
        // FLAG_SHOW_LIGHTS is what makes them take effect.
        notification.ledARGB = Color.GREEN;
        notification.ledOffMS = 300;
        notification.ledOnMS = 400;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        ((NotificationManager)getContext().getSystemService("notification")).notify(1024, notification);
        // A ringtone plays with each notification shown.
        RingtonePlayer.getInstance().play(getContext());
    }

    /**
     * Returns true when the intent's action is one of the three notification actions and a dialog
     * was shown, otherwise false. A null action matches none, because equals is called on the
     * constant.
     */
    public static boolean handleNotificationIntent(Intent intent, PageActivity activity)
    {
        boolean flag = true;
        String s = intent.getAction();
        if("com.rallano.kk.offline_poll_app_upgrade_msg".equals(s))
        {
            Bundle bundle = intent.getExtras();
            // Reads back the three extras that showUpgradeNotification wrote.
            showUpgradeDialog(activity, bundle.getString("extra_title"), bundle.getString("extra_content"), bundle.getString("extra_url"));
        } else
        if("com.rallano.kk.offline_poll_system_msg".equals(s) || "com.rallano.kk.offline_poll_activity_msg".equals(s))
        {
            Bundle extras = intent.getExtras();
            showMessageDialog(activity, extras.getString("extra_title"), extras.getString("extra_content"));
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Confirm passes the URL to UpgradeAction. Showing the dialog also records the current time
     * under last_check_for_upgrade_timestamp, and commit writes it synchronously.
     */
    private static void showUpgradeDialog(PageActivity activity, String title, String content, String url)
    {
        (new MessageAlertBuilder(activity)).setTitle(title).setAlertText(content).setCancelVisible(true).bindCancel().setCancelText("\u55ef\uff0c\u7A0D\u540E\u5347\u7EA7").setConfirmVisible(true).setConfirmText("\u679C\u65AD\u5347\u7EA7").setConfirmListener(new UpgradeAction(activity, url)).build().show();
        SharedPreferences prefs = activity.getSharedPreferences("GongHui", Context.MODE_PRIVATE);
        prefs.edit().putLong("last_check_for_upgrade_timestamp", System.currentTimeMillis()).commit();
    }

    /**
     * This dialog has only a cancel button and no confirm action.
     */
    private static void showMessageDialog(PageActivity activity, String title, String content)
    {
        (new MessageAlertBuilder(activity)).setTitle(title).setAlertText(content).setCancelVisible(true).bindCancel().setCancelText("\u6211\u77E5\u9053\u4E86").build().show();
    }
}
