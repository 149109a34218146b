package com.rallano.kk.common.ui;

/**
 * 对话框结果回调
 */
public interface DialogCallback {
    void onResult(Object result);
}
