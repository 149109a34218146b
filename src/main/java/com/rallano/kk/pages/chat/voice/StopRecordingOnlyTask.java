/*
 * An action queue task that stops the encoder, so the encode thread discards the output without
 * any notice.
 */
package com.rallano.kk.pages.chat.voice;

class StopRecordingOnlyTask implements Runnable {
    
    final VoiceRecordController recorder;
    
    StopRecordingOnlyTask(VoiceRecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.encoder.stopRecording();
    }
    
}
