/*
 * Callback that receives one result of any type through onResult.
 */
package com.rallano.kk.common.webapp;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(Object result);
}
