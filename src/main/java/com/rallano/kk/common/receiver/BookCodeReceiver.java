package com.rallano.kk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.AppUtils;

public class BookCodeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (!"com.rallano.kk.action.BOOK_CODE".equals(action))
            return;

        GongHuiApplication app = GongHuiApplication.getInstance();
        if (app == null || app.getCurrentUser() == null)
            return;

        int gameId = app.getCurrentUser().bookNotifyWay;
        if (gameId == 3) {
            Bundle bookCodeInfo = intent.getExtras();
            AppUtils.showGiftNotification(bookCodeInfo);
        } else if (gameId == 2 || gameId == 1) {
            Bundle bookCodeInfo = intent.getExtras();
            Intent serviceIntent = FloatWindowService.buildCommandIntent(context, FloatWindowService.class, null, FloatWindowService.REQUEST_BOOK_CODE, bookCodeInfo, null);
            context.startService(serviceIntent);
        }
    }

}
