/*
 * Runs on the action queue. It stops the encoder, whose stopped state makes the encode thread
 * delete the output, then posts the too-short notice.
 */
package com.rallano.kk.pages.chat.voice;

import com.rallano.kk.lib.concurrent.TaskRunner;

class StopRecordingAndNotifyTask implements Runnable {
    
    final VoiceRecordController recorder;
    
    StopRecordingAndNotifyTask(VoiceRecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.encoder.stopRecording();
        TaskRunner.post(new ShortRecordNotice(this));
    }
    
}
