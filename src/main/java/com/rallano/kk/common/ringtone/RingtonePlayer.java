package com.rallano.kk.common.ringtone;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.rallano.kk.app.GongHuiApplication;

public class RingtonePlayer {

    private static final Object lock = new Object();
    private MediaPlayer player;
    private AudioManager audioManager;

    private static RingtonePlayer instance;

    public static RingtonePlayer getInstance() {
        if (instance == null){
            synchronized (RingtonePlayer.class) {
                if (instance == null){
                    instance = new RingtonePlayer();
                }
            }
        }
        return instance;
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void play(Context context) {

        synchronized (lock) {

            if (player == null) {
                player = new MediaPlayer();
            }

            try {
                if (player != null) {
                    player.reset();
                }

                GongHuiApplication app = GongHuiApplication.getInstance();
                String ringtoneUrl = app.getPreferences().getString("ringtone_url", "");
                Uri uri;
                if (ringtoneUrl.length() != 0) {
                    uri = Uri.parse(ringtoneUrl);
                } else {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                player.setDataSource(context, uri);
                player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                player.prepare();
            } catch (Exception e) {
                release();
            }

        }

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (player != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != 0
                    && !player.isPlaying()) {
                player.start();
            }
        }


    }

}
