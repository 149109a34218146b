/*
 * Decides what happens once the voice clip for fileKey finishes downloading.
 */
package com.rallano.kk.service.floatwindow.voice;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.chat.voice.VoiceDownloadListener;

class VoiceDownloadCallback implements VoiceDownloadListener {
    final PanelFloatWindow owner;
    final String fileKey;

    VoiceDownloadCallback(PanelFloatWindow panel, String key) {
        this.owner = panel;
        this.fileKey = key;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onSuccess() {
        Logger.verbose("voice download complete: " + this.fileKey);

        // Screen off only logs, with no play or finish call; while recording, playback is ended as
        // successful without playing; otherwise the file is played.
        if (owner.screenOff) {
            Logger.verbose("not start voice play on screen off");
        } else if (owner.recording) {
            owner.finishVoicePlay(true, this.fileKey);
        } else {
            owner.playVoiceFile(fileKey);
        }
    }

    @Override
    public void onFailure() {
        Logger.verbose("voice download error: " + this.fileKey);
        // Failure ends playback as unsuccessful with no key.
        owner.finishVoicePlay(false, null);
    }
}
