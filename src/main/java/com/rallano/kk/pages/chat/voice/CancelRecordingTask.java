/*
 * Runs on the controller's action queue and cancels the encoder's recording, which sets the idle
 * state and releases the microphone.
 */
package com.rallano.kk.pages.chat.voice;

class CancelRecordingTask implements Runnable {
    
     final VoiceRecordController recorder;
     
     CancelRecordingTask(VoiceRecordController recorder) {
         this.recorder = recorder;
     }

    @Override
    public void run() {
        recorder.encoder.cancelRecording();
    }
    
}
