/*
 * Stand-in for the outside video player SDK's VideoView (not in the project). It is Android's
 * VideoView, which plays through MediaPlayer, with the SDK's listener types handed on to it.
 */
package com.UCMobile.Apollo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends android.widget.VideoView {

    private SmartMediaPlayer.PlayerType playerType = SmartMediaPlayer.PlayerType.SYSTEM_PLAYER;
    private SmartMediaPlayer.OnPreparedListener preparedListener;
    private SmartMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private IVideoStatistic statisticHelper;
    private String apolloSettings;
    private int scalingMode;
    private Uri uri;
    private Map<String, String> headers;
    private long startedAt;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                SmartMediaPlayer smp = new SmartMediaPlayer(mp);
                if (scalingMode != 0) {
                    mp.setVideoScalingMode(scalingMode);
                }
                if (bufferingListener != null) {
                    final SmartMediaPlayer.OnBufferingUpdateListener l = bufferingListener;
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer p, int percent) {
                            l.onBufferingUpdate(new SmartMediaPlayer(p), percent);
                        }
                    });
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(smp);
                }
            }
        });
    }

    public void setPlayerType(SmartMediaPlayer.PlayerType type) {
        playerType = type;
    }

    public SmartMediaPlayer.PlayerType getPlayerType() {
        return playerType;
    }

    /** Settings of the SDK's own decoder; Android's player has no use for them, so they are only kept. */
    public void setApolloSettings(String settings) {
        apolloSettings = settings;
    }

    public void setStatisticHelper(IVideoStatistic helper) {
        statisticHelper = helper;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setOnPreparedListener(SmartMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnBufferingUpdateListener(SmartMediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnCompletionListener(final SmartMediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(l == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                reportStatistics();
                l.onCompletion(new SmartMediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final SmartMediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(l == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l.onError(new SmartMediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final SmartMediaPlayer.OnInfoListener l) {
        super.setOnInfoListener(l == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return l.onInfo(new SmartMediaPlayer(mp), what, extra);
            }
        });
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        super.setVideoURI(uri, headers);
    }

    @Override
    public void setVideoPath(String path) {
        this.uri = Uri.parse(path);
        this.headers = null;
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        if (startedAt == 0) {
            startedAt = System.currentTimeMillis();
        }
        super.start();
    }

    @Override
    public void stopPlayback() {
        reportStatistics();
        super.stopPlayback();
    }

    /** Hands the play time and source of this playback to the statistics helper, once. */
    private void reportStatistics() {
        if (statisticHelper == null || startedAt == 0) {
            return;
        }
        HashMap<String, String> stat = new HashMap<String, String>();
        stat.put("url", String.valueOf(uri));
        stat.put("play_ms", String.valueOf(System.currentTimeMillis() - startedAt));
        stat.put("player", playerType.name());
        startedAt = 0;
        statisticHelper.upload(stat);
    }

    /** The frame at the current position, scaled to width x height, or null when none can be read. */
    public Bitmap getCurrentVideoFrame(int width, int height) {
        if (uri == null || width <= 0 || height <= 0) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                retriever.setDataSource(uri.toString(), headers != null ? headers : new HashMap<String, String>());
            } else {
                retriever.setDataSource(getContext(), uri);
            }
            Bitmap frame = retriever.getFrameAtTime(getCurrentPosition() * 1000L);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
