/*
 * Posted 200 ms after the countdown ends, this dismisses the panel and timer, then hands the
 * recording to the send path.
 */
package com.rallano.kk.pages.chat.voice;

class FinishRecordTask implements Runnable {

    final VoiceRecordController recorder;
    
    FinishRecordTask(VoiceRecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.cleanupRecording();
        recorder.stopAndSend();
    }
    
}
