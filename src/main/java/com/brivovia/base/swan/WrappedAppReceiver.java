/*
 * Adapts the caller's ISwanAppReceiver to ACCSManager's IAppReceiver. Each callback and query is
 * forwarded unchanged to the wrapped receiver, and its results are returned as is. SwanManager
 * creates one wrapper per bindApp call.
 */
package com.brivovia.base.swan;

import com.taobao.accs.IAppReceiver;

import java.util.Map;

final class WrappedAppReceiver implements IAppReceiver {

    /**
     * Never checked for null, so a null receiver makes the first forwarded call throw
     * NullPointerException.
     */
    final ISwanAppReceiver appCallback;

    WrappedAppReceiver(ISwanAppReceiver appCallback) {
        this.appCallback = appCallback;
    }

    @Override
    public void onUnbindUser(int errorCode) {
        appCallback.onUnbindUser(errorCode);
    }

    @Override
    public void onUnbindApp(int errorCode) {
        appCallback.onUnbindApp(errorCode);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        appCallback.onSendData(dataId, errorCode);
    }

    @Override
    public void onData(String serviceId, String dataId, byte[] data) {
        appCallback.onData(serviceId, dataId, data);
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        appCallback.onBindUser(userId, errorCode);
    }

    @Override
    public void onBindApp(int errorCode) {
        appCallback.onBindApp(errorCode);
    }

    @Override
    public String getService(String serviceId) {
        return appCallback.getService(serviceId);
    }

    @Override
    public Map<String, String> getAllServices() {
        return appCallback.getAllServices();
    }
}
