/*
 * Stand-in for the outside video player SDK's AutoVideoView (not in the project): a frame that holds
 * one stubs' VideoView, filling it, and hands every call on to it.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Map;

public class AutoVideoView extends FrameLayout {

    private final VideoView videoView;

    public AutoVideoView(Context context) {
        this(context, null);
    }

    public AutoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setMediaController(MediaController controller) {
        videoView.setMediaController(controller);
    }

    public void setPlayerType(SmartMediaPlayer.PlayerType type) {
        videoView.setPlayerType(type);
    }

    public void setVideoScalingMode(int mode) {
        videoView.setVideoScalingMode(mode);
    }

    public void setOnCompletionListener(SmartMediaPlayer.OnCompletionListener l) {
        videoView.setOnCompletionListener(l);
    }

    public void setOnErrorListener(SmartMediaPlayer.OnErrorListener l) {
        videoView.setOnErrorListener(l);
    }

    public void setOnInfoListener(SmartMediaPlayer.OnInfoListener l) {
        videoView.setOnInfoListener(l);
    }

    public void setOnPreparedListener(SmartMediaPlayer.OnPreparedListener l) {
        videoView.setOnPreparedListener(l);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        videoView.setVideoURI(uri, headers);
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }
}
