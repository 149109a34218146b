/*
 * Stand-in for the outside video player SDK's SmartMediaPlayer (not in the project): a thin face over
 * Android's MediaPlayer, which does the playing. Only the members the app calls.
 */
package com.UCMobile.Apollo;

import android.media.MediaPlayer;

public class SmartMediaPlayer {

    public enum PlayerType {
        SYSTEM_PLAYER, R2_PLAYER
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(SmartMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(SmartMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(SmartMediaPlayer mp, int percent);
    }

    private final MediaPlayer player;

    public SmartMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }
}
