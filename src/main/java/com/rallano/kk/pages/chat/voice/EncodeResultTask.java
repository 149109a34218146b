/*
 * Carries an encode duration in milliseconds, or -1 on failure, to the controller's result handler
 * once TaskRunner runs it.
 */
package com.rallano.kk.pages.chat.voice;

class EncodeResultTask implements Runnable {
    final VoiceRecordController recorder;
    final int duration;
    
    EncodeResultTask(VoiceRecordController recorder, int duration) {
        this.recorder = recorder;
        this.duration = duration;
    }

    @Override
    public void run() {
        recorder.handleEncodeResult(duration);
    }
}
