package com.rallano.kk.pages.chat.voice;

/**
 * Playback events from VoiceFilePlayer. Ids and paths are the ones passed to play.
 */
public interface PlayerCallback {
    void onPrepared(int duration);
    void onError(String message);
    void onFinished(int voiceId, String filePath);
    void onStopped(int voiceId, String filePath);
}
