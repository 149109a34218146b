package com.rallano.kk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.service.AppLaunchService;
import com.rallano.kk.service.daemon.BackgroundService;
import com.rallano.kk.service.uninstall.events.ScreenEventHandler;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

public class PackageStateChangeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        if (!CommonUtils.isServiceRunning(context, AppLaunchService.class.getName())) {
            Intent appLaunchIntent = new Intent("com.rallano.kk.action.Game_Launch");
            appLaunchIntent.setPackage(context.getPackageName());
            context.startService(appLaunchIntent);
        }

        ScreenEventHandler.startPollingService(context);
        Intent bgServiceIntent = new Intent(context, BackgroundService.class);
        context.startService(bgServiceIntent);

        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        if (user != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String packageName = data.getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (packageInfo != null) {
                    //application已安装
                    AppUtils.uploadAppInfo(user.userId, packageInfo);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                //application已卸载
                AppUtils.sendUserMessage(user.userId, packageName);
            }
        }
    }

}
