/*
 * Applies a posted recorder setup result. Success starts the countdown and recording hint, while
 * failure goes through the controller's cancel path, which stops the encoder and unmutes music,
 * and shows the result's message as a toast.
 */
package com.rallano.kk.pages.chat.voice;

import android.util.Pair;
import android.widget.Toast;

class InitResultTask implements Runnable {
    final VoiceRecordController recorder;
    final Pair<Boolean, String> result;
    
    InitResultTask(VoiceRecordController recorder, Pair<Boolean, String> result) {
        this.recorder = recorder;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first) {
            recorder.startRecording();
        } else {
            recorder.onRecordCancel(null);
            Toast.makeText(recorder.context, result.second, Toast.LENGTH_SHORT).show();
        }
    }
    
}
