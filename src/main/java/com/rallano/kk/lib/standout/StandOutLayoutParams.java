package com.rallano.kk.lib.standout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

public class StandOutLayoutParams extends WindowManager.LayoutParams {

    public int edgeMargin, anchorY, anchorX, maxY, maxX;

    /**
     * 创建默认的StandOutLayoutParams.
     */
    public StandOutLayoutParams() {
        // Starts at 200 by 200. The (w, h) constructor overrides the size afterwards.
        super(200, 200, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // Must run after super, so that FLAG_NOT_FOCUSABLE is ORed into the flags passed above.
        this.setFocusable(false);
        this.gravity = Gravity.TOP | Gravity.LEFT;
        this.edgeMargin = 10;
        this.anchorX = 0;
        this.anchorY = 0;
        this.maxY = Integer.MAX_VALUE;
        this.maxX = Integer.MAX_VALUE;
    }

    /**
     * 创建给定宽和高的StandOutLayoutParams.
     *
     * @param w
     *         the 宽
     * @param h
     *         the 高
     */
    public StandOutLayoutParams(int w, int h) {
        this();
        this.width = w;
        this.height = h;
    }

    /**
     * 创建以给定的尺寸以及位置挂件StandOutLayoutParams.
     *
     * @param context
     *         the context
     * @param w
     *         the 宽
     * @param h
     *         the 高
     * @param x
     *         the 左范围的坐标
     * @param y
     *         the 顶部的坐标
     */
    public StandOutLayoutParams(Context context, int w, int h, int x, int y) {
        this(w, h);
        // -2147483647 (Integer.MIN_VALUE + 1) keeps the inherited coordinate, which is 0 unless
        // set earlier.
        if (x != -2147483647) {
            this.x = x;
        }

        if (y != -2147483647) {
            this.y = y;
        }

        // Integer.MAX_VALUE pins the window to the right or bottom edge, and Integer.MIN_VALUE
        // centres it. With a screen width of 1080 and w of 200, MAX_VALUE gives x 880 and
        // MIN_VALUE gives 440.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (this.x == Integer.MAX_VALUE) {
            this.x = screenWidth - w;
        } else if (this.x == Integer.MIN_VALUE) {
            this.x = (screenWidth - w) / 2;
        }

        if (this.y == Integer.MAX_VALUE) {
            this.y = screenHeight - h;
        } else if (this.y == Integer.MIN_VALUE) {
            this.y = (screenHeight - h) / 2;
        }
    }

    /**
     * Sets whether the window can get focus from user interaction. If false,
     * the window is not focusable. If true, the window is focusable when
     * touched. Default is false.
     *
     * @param focusable
     *         the new focusable
     */
    public void setFocusable(boolean focusable) {
        if (focusable) {
            this.flags ^= FLAG_NOT_FOCUSABLE;
        } else {
            this.flags |= FLAG_NOT_FOCUSABLE;
        }
    }

    /**
     * Sets whether to extend this window's drawing area outside of the screen
     * based on other syste windows such as the status bar. If false, the window
     * will not be laid out outside of the screen decorations. If true, the
     * window is allowed to draw outside of the screen decorations, e.g. to
     * match the size of the screen. Use only with windows that set
     * LAYOUT_IN_SCREEN. The system status and navigation bars may cover the
     * edges of the window. Default is false.
     *
     * @param layoutNoLimits
     *         the new layout no limits
     */
    public void setLayoutNoLimits(boolean layoutNoLimits) {
        if (layoutNoLimits) {
            this.flags |= FLAG_LAYOUT_NO_LIMITS;
        } else {
            // Clears only this bit and keeps the other flags.
            this.flags &= ~FLAG_LAYOUT_NO_LIMITS;
        }
    }
}
