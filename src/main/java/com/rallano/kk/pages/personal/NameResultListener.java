package com.rallano.kk.pages.personal;

/**
 * 名称更改事件的监听器.
 */
public interface NameResultListener {

    /**
     * 名称数据输入完毕。
     */
    void onNameSubmitted(String newName);
}
