/*
 * Drives a RepeatTimer's countdown through delayed messages whose what is 1. Each message
 * subtracts one interval, then finishes, waits out a final partial interval, or ticks with
 * progress and reschedules. All timer fields are read and changed under the timer's lock.
 */
package com.rallano.kk.utils;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RepeatTimer timer;
    
    CountdownHandler(RepeatTimer timer){
        this.timer = timer;
    }
    
    @Override
    public void handleMessage(Message msg) {
        synchronized (timer) {
            if (msg.what == 1) {
                timer.remainingCount -= timer.intervalMillis;
                
                if (timer.remainingCount <= 0) {
                    timer.onFinish();
                } else if (timer.remainingCount < timer.intervalMillis) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), timer.remainingCount);
                } else {
                    // Percent is the elapsed share of the initial count; for example, an initial
                    // 10000 with 7000 left gives 30.
                    int percent = Long.valueOf(100 * (timer.initialCount - timer.remainingCount) / timer.initialCount)
                            .intValue();
                    timer.onTick(timer.remainingCount,percent);
                    long delay = timer.intervalMillis;
                    
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
