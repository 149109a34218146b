/*
 * Runs on the action queue, performing the recorder setup and forwarding its success flag and
 * message for posting back through TaskRunner.
 */
package com.rallano.kk.pages.chat.voice;

import android.util.Pair;

class InitRecorderTask implements Runnable {
    
    final VoiceRecordController recorder;
    
    InitRecorderTask(VoiceRecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Pair<Boolean, String> result = recorder.initRecorder();
        recorder.onRecorderInitResult(result);
    }
    
}
