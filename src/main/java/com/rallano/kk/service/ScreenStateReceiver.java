package com.rallano.kk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

/**
 * 锁屏状态广播接收
 */
class ScreenStateReceiver extends BroadcastReceiver {

    final AppLaunchService service;
    Context context;
    Handler handler;

    ScreenStateReceiver(AppLaunchService service, Context context, Handler handler){
        super();
        this.service = service;
        this.context = context;
        this.handler = handler;
    }

    /** 注销*/
    public void unregister() {
        context.unregisterReceiver(this);
    }

    /** 注册*/
    public void register() {
        IntentFilter rfilter = new IntentFilter();
        rfilter.addAction(Intent.ACTION_SCREEN_ON);
        rfilter.addAction(Intent.ACTION_SCREEN_OFF);
        rfilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, rfilter);
    }

    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        if(Intent.ACTION_SCREEN_ON.equals(action)){
            if(handler != null) {
                handler.sendEmptyMessage(service.MSG_SCREEN_ON);
            }
            EventBus.getInstance().post(EventType.DEVICES_SCREEN_ON, null);
        }
        else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
            if(handler != null) {
                handler.sendEmptyMessage(service.MSG_SCREEN_OFF);
            }
        }
        else if(Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁屏幕
            if(handler != null) {
                handler.sendEmptyMessage(service.MSG_USER_PRESENT);
            }
            EventBus.getInstance().post(EventType.DEVICES_SCREEN_UNLOCK, null);
        }
    }
}
