package com.rallano.kk.common.ui;

/**
 * MessageBoxDialog 按钮回调，isChecked 为复选框是否显示且勾选
 */
public interface MessageBoxCallback {
    void onPositiveClick(boolean isChecked);

    void onNegativeClick(boolean isChecked);
}
