/*
 * Drives timed paging on the main thread with one shared task. start posts the task after the
 * interval. Each run of the task calls onTick, asks the subclass for the page count and current
 * position, scrolls, and posts itself again. stop removes the pending post, which ends the loop.
 */
package com.rallano.kk.common.ui;

import android.os.Handler;
import android.os.Looper;

public abstract class AutoScroller {
    private long intervalMillis = 5000L;
    private Runnable task = new AutoScrollTask(this);
    private Handler handler = new Handler(Looper.getMainLooper());
    
    public void setIntervalMillis(long intervalMillis){
        // Zero or negative values are ignored, so the previous interval stays (5000 ms unless
        // changed).
        if(intervalMillis > 0) {
            this.intervalMillis = intervalMillis;
        }
    }
    
    public void start() {
        // Removing the task first means repeated start calls leave exactly one post pending
        // instead of stacking.
        stop();
        scheduleNext();
    }
    
    /**
     * 延时一段时间后执行滚动操作
     */
    public void scheduleNext() {
        handler.postDelayed(task, intervalMillis);
    }
    
    public void stop() {
        handler.removeCallbacks(task);
    }
    
    /**
     * 滚动到指定位置
     */
    public abstract void scrollTo(int fromPosition, int toPosition);
        
    /**
     * 总共多少个 page 
     */
    public abstract int getCount();
    
    /**
     * 返回当前 page 位置
     */
    public abstract int getCurrentPosition();
    
    /**
     * Called at the start of every tick, before the page count is checked.
     */
    protected void onTick() {
        // do nothing
    }
}
