/*
 * Posted through TaskRunner once the encoder has stopped, this dismisses the panel and timer, then
 * tells the user the recording was too short.
 */
package com.rallano.kk.pages.chat.voice;

import android.widget.Toast;

class ShortRecordNotice implements Runnable {
    
    final StopRecordingAndNotifyTask task;
    
    ShortRecordNotice(StopRecordingAndNotifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.recorder.cleanupRecording();
        Toast.makeText(task.recorder.context, "录音时间太短", Toast.LENGTH_SHORT).show();
    }
    
}
