package com.rallano.kk.lib.ui;

/**
 * 组件事件监听器。
 *
 */
public interface GalleryListener {

    /**
     * 显示组件
     */
    public void onShow();

    /**
     * 当前选中项发生变化。
     * 
     * @param index
     *            新的已选项位置
     */
    public void onPageSelected(int index);

    /**
     * 隐藏组件
     */
    public void onHide();

    /**
     * 开始加载
     */
    public void onLoadStart();

    /**
     * 结束加载
     */
    public void onLoadEnd();

    /**
     * 出错
     */
    public void onError();
}
