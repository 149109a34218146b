package com.rallano.kk.common.ui;

import android.view.KeyEvent;

/**
 * MessageBoxDialog 按键回调，返回 true 表示已处理
 */
public interface MessageBoxKeyListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
