/*
 * Updates the client's service field as Android binds and unbinds StatService.
 */
package com.rallano.kk.stat.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rallano.kk.service.stat.StatBinder;

class StatServiceConnection implements ServiceConnection {
    final StatServiceClient owner;

    StatServiceConnection(StatServiceClient client) {
        owner=client;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only when the service returns a StatBinder, as a local in-process binder
        // does.
        owner.service=((StatBinder)iBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing the field makes the next report bind again and queue a delayed task.
        owner.service =null;
    }
}
