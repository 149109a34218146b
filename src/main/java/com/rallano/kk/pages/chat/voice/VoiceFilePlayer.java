/*
 * A process-wide singleton that plays one voice file at a time with MediaPlayer and passes
 * playback events to softly referenced PlayerCallback listeners. play stops any current file,
 * stores the new id and path, and requests transient audio focus. When focus is granted, it
 * prepares and starts a player synchronously and reports the duration through onPrepared.
 * Completion, manual stop and playback errors each give up focus, undo the music mute applied for
 * non-music streams, notify listeners and clear the id and path. getFileDuration prepares a
 * separate temporary player only to read a file's length.
 */
package com.rallano.kk.pages.chat.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.rallano.kk.app.GongHuiApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class VoiceFilePlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {

    /** 通道类型 */
    private static final int MUSIC_STREAM = AudioManager.STREAM_MUSIC;
    
    /** 播放类全局单例 */
    private static VoiceFilePlayer instance;
    
    /** 语音ID，用于在监听器中回调 */
    private int voiceId = -1;
    /** 语音文件路径，用于播放和在监听器中回调 */
    private String filePath;
    /** 播放类型，默认为MUSIC_STREAM */
    private int streamType = MUSIC_STREAM;
    /**
     * Nothing is ever removed from this list. Entries whose listener was collected are skipped
     * during notification, and a listener added twice is notified twice.
     */
    private ArrayList<SoftReference<PlayerCallback>> listeners = new ArrayList<SoftReference<PlayerCallback>>();

    /** 音频管理器 */
    private AudioManager audioManager;
    /** 媒体对象 */
    private MediaPlayer mediaPlayer;
    
    /**
     * 获取单例对象
     */
    public static VoiceFilePlayer getInstance() {
        // Created on first use. The constructor fetches the AudioManager from the application
        // instance.
        if (instance == null) {
            instance = new VoiceFilePlayer();
        }
        return instance;
    }
    
    private VoiceFilePlayer() {
        audioManager = (AudioManager) GongHuiApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * 添加播放监听器
     */
    public VoiceFilePlayer addListener(PlayerCallback listener) {
        listeners.add(new SoftReference<PlayerCallback>(listener));
        return this;
    }
   
    /**
     * 静音
     */
    private void muteAudio() {
        // The music stream is muted only while playback uses another stream, the notification
        // stream after setCallStream. unmuteAudio applies the same test, so each undoes the other.
        if (streamType != MUSIC_STREAM) {
            audioManager.setStreamMute(MUSIC_STREAM, true);
        }
    }
    
    /**
     * 撤销静音
     */
    private void unmuteAudio() {
        if (streamType != MUSIC_STREAM) {
            audioManager.setStreamMute(MUSIC_STREAM, false);
        }
    }
    
    /**
     * 判断某一个文件是否正在播放
     * @param filePath 文件路径
     */
    public boolean isPlaying(String filePath) {
        // This is true only when the path matches the current file and the current player is
        // actually playing.
        return (this.filePath != null && this.filePath.equals(filePath)) &&
                (mediaPlayer != null && mediaPlayer.isPlaying());
    }
    
    /**
     * 切换到通知通道（STREAM_NOTIFICATION）播放
     */
    public VoiceFilePlayer setCallStream() {
        // The choice lasts until stopPlayback restores the music stream. Completion and the stop
        // done inside play keep it.
        streamType = AudioManager.STREAM_NOTIFICATION;
        return this;
    }
    
    /**
     * 播放语音
     * @param voiceId 语音ID，需要在接口onFinished被回调
     * @param filePath 文件路径
     */
    public void play(int voiceId, String filePath) {
        // Stopping with false keeps a setCallStream choice for the new file. Listeners get
        // onStopped with the old id and path before they are replaced.
        if (this.filePath != null) {
            stopInternal(false);
        }
        this.voiceId = voiceId;
        this.filePath = filePath;
        // The focus result is handled synchronously here, and playback starts only if the request
        // is granted.
        onFocusResult(audioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
    }

    /**
     * Focus changes are ignored, so playback continues until completion or an explicit stop.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * 根据获取焦点结果条件播放或通知事件回调
     * @param focusResult 返回0表示获取焦点失败
     */
    private void onFocusResult(int focusResult) {
        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startPlayback();
        } else {
            notifyFocusFailed();
        }
    }
    
    /**
     * 焦点获取失败的回调
     */
    private void notifyFocusFailed() {
        // This path leaves voiceId and filePath set, so the next play calls stopInternal and
        // listeners get onStopped for the file that never played.
        for (SoftReference<PlayerCallback> listener : listeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onError("fail to focus audio");
            }
        }
        audioManager.abandonAudioFocus(this);
    }
    
    /**
     * 执行播放
     */
    private void startPlayback() {
        // Player creation and start are synchronous. A null player means opening, preparing or
        // starting threw.
        muteAudio();
        mediaPlayer = startPlayer(filePath);
        if (mediaPlayer == null) {
            onPlaybackError();
        } else {
            // The duration is in milliseconds, as reported by the prepared player.
            int duration = mediaPlayer.getDuration();
            for (SoftReference<PlayerCallback> listener : listeners) {
                if (listener != null && listener.get() != null) {
                    listener.get().onPrepared(duration);
                }
            }
        }
    }
    
    /**
     * 播放失败推送错误回调
     */
    private void onPlaybackError() {
        voiceId = -1;
        filePath = null;
        audioManager.abandonAudioFocus(this);
        unmuteAudio();
        for (SoftReference<PlayerCallback> listener : listeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onError("Media player run execption");
            }
        }
    }
    
    /**
     * 创建媒体播放器
     */
    private MediaPlayer createPlayer(String filePath) throws IOException {
        return prepareMediaPlayer(filePath, streamType);
    }
    
    /**
     * 完成媒体播放器的准备
     */
    private MediaPlayer prepareMediaPlayer(String filePath, int streamType) throws IOException {
        // The stream type is set before prepare so the chosen stream applies to this player.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.setDataSource(new FileInputStream(filePath).getFD());
        mediaPlayer.prepare();
        return mediaPlayer;
    }
    
    /**
     * 获取文件时长
     */
    public int getFileDuration(String filePath) {
        // Returns milliseconds, or -1 when the file cannot be opened or prepared. The temporary
        // player is released in all cases and never touches mediaPlayer or audio focus.
        MediaPlayer temp = null;
        int duration = -1;
        try {
            temp = prepareMediaPlayer(filePath, MUSIC_STREAM);
            duration = temp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (temp != null) {
                temp.release();
            }
        }
        return duration;
    }
    
    /**
     * 开始播放
     */
    private MediaPlayer startPlayer(String filePath) {
        MediaPlayer player = null;
        try {
            player = createPlayer(filePath);
            // The completion listener is registered before start, so even very short files reach
            // onCompletion.
            player.setOnCompletionListener(this);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
        return player;
    }
    
    /**
     * Releases the finished player, clearing mediaPlayer only if it is that same player. It copies
     * id and path into locals for the callbacks, then clears the fields.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();
        if (mediaPlayer != null && mediaPlayer.equals(mp)) {
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteAudio();
        
        int voiceId = this.voiceId;
        String filePath = this.filePath;
        for (SoftReference<PlayerCallback> listener : listeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onFinished(voiceId, filePath);
            }
        }
        
        this.voiceId = -1;
        this.filePath = null;
    }
    
    /**
     * 手动停止播放
     */
    public void stopPlayback() {
        stopInternal(true);
    }

    /**
     * 停止播放相关IO、下行通道和文件参数等
     * @param stopStream true，还原为MUSIC_STREAM；false，不还原
     */
    private void stopInternal(boolean stopStream) {
        // onStopped is sent even when nothing was playing, with -1 and null in that case.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        unmuteAudio();
        // 还原为MUSIC_STREAM
        if (stopStream && streamType != MUSIC_STREAM) {
            streamType = MUSIC_STREAM;
        }
        
        for (SoftReference<PlayerCallback> listener : listeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onStopped(voiceId, filePath);
            }
        }
        
        voiceId = -1;
        filePath = null;
    }

}
