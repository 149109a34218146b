/*
 * Turns device tilt readings into a requested landscape or reverse-landscape orientation for the
 * fragment's activity. It does nothing until it is enabled, which
 * LiveVideoFragment.toggleFullscreen does when the screen goes landscape.
 */
package com.rallano.kk.live.fragment.vedio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

// 自动旋转监听器
class AutoRotateListener extends OrientationEventListener {
    final LiveVideoFragment fragment;

    AutoRotateListener(LiveVideoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /** 根据旋转角度改变屏幕方向 */
    @Override
    public void onOrientationChanged(int orientation) {
        // Integer division truncates before the rounding, so 100 degrees gives 1 * 90 = 90 and 359
        // gives 270. An unknown reading of -1 gives 0, which matches neither branch.
        int rotation = Math.round(orientation / 90) * 90 % 360;
        if (90 == rotation && fragment.getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // 将横屏设置为翻转横屏，图像不颠倒
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (270 == rotation && fragment.getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 将横屏设置为正常显示
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
