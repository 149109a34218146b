/*
 * Receives the path of a finished recording after renaming.
 */
package com.rallano.kk.pages.chat.voice;

public interface VoiceFileListener {
    void onVoiceFileReady(String path);
}
