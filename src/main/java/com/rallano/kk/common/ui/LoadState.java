package com.rallano.kk.common.ui;

/**
 * 列表容器的加载状态：无、消息视图、错误视图
 */
public enum LoadState {
    NONE,
    MESSAGE_VIEW,
    ERROR_VIEW
}
