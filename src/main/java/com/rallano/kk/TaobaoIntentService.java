/*
 * Relays push-channel callbacks to a service inside this app. Each callback builds a new intent
 * with the action "com.rallano.kk.action.swan.push", a "command" extra ("registered",
 * "unregistered", "messageArrive" or "onError") and, for messages and errors, the payload, then
 * starts that service. The registerId passed to the two registration callbacks is not forwarded.
 */
package com.rallano.kk;

import android.content.Context;
import android.content.Intent;

import com.brivovia.base.swan.service.SwanAbstractIntentService;
import com.rallano.kk.lib.log.Logger;

/**
 * 处理推送发过来的Intent的IntentService
 */
public class TaobaoIntentService extends SwanAbstractIntentService {


    @Override
    public void swanOnRegistered(Context context, String registerId) {

        // 通知注册
        Intent intent = new Intent("com.rallano.kk.action.swan.push");
        // Limiting the intent to this app's own package gives startService a concrete target,
        // since newer Android releases reject starting a service from an implicit intent.
        intent.setPackage(getPackageName());
        intent.putExtra("command", "registered");
        startService(intent);

    }

    @Override
    public void swanOnUnregistered(Context context, String registerId) {
        // 反注册成功
        Intent intent = new Intent("com.rallano.kk.action.swan.push");
        intent.setPackage(getPackageName());
        intent.putExtra("command", "unregistered");
        startService(intent);
    }

    @Override
    public void swanOnMessage(Context context, Intent intent) {
        // If the push intent has no "body" extra, message is null and is logged and forwarded as
        // null.
        String message = intent.getStringExtra("body");
        Logger.debug("swanOnMessage message:" + message);

        // 处理收到的消息
        Intent notifyIntent = new Intent("com.rallano.kk.action.swan.push");
        notifyIntent.setPackage(getPackageName());
        notifyIntent.putExtra("command", "messageArrive");
        notifyIntent.putExtra("message", message);
        startService(notifyIntent);
    }

    @Override
    public void swanOnError(Context context, String errorId) {
        Logger.error("swanOnError errorId:%s", errorId);

        Intent intent = new Intent("com.rallano.kk.action.swan.push");

        intent.setPackage(getPackageName());
        intent.putExtra("command", "onError");
        intent.putExtra("errorid", errorId);
        startService(intent);
    }

}
