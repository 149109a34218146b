/*
 * Reports the remaining time to the controller on each tick. When the full span runs out, it
 * stores the elapsed time since the start timestamp and shows zero remaining, then schedules the
 * delayed finish that dismisses the panel and sends.
 */
package com.rallano.kk.pages.chat.voice;

import android.os.CountDownTimer;

/**
 * 录音计时器
 *
 */
class RecordCountDownTimer extends CountDownTimer {

    final VoiceRecordController recorder;
    
    public RecordCountDownTimer(VoiceRecordController recorder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.recorder = recorder;
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        recorder.updateRemainingTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        recorder.recordDuration = System.currentTimeMillis() - recorder.recordStartTime;
        recorder.updateRemainingTime(0);
        recorder.scheduleStopRecording();
    }
}
