/*
 * Posted through TaskRunner by the controller's amplitude callback, this pushes one volume value
 * to the record panel, skipping it when no panel is set.
 */
package com.rallano.kk.pages.chat.voice;

class AmplitudeTask implements Runnable {

    final VoiceRecordController recorder;
    final int amplitude;
    
    AmplitudeTask(VoiceRecordController recorder, int amplitude) {
        this.recorder = recorder;
        this.amplitude = amplitude;
    }

    @Override
    public void run() {
        if (recorder.recordPanel != null) {
            recorder.recordPanel.setVolume(amplitude);
        }
    }
    
}
