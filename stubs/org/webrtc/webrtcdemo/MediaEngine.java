/*
 * Stand-in for the outside WebRTC voice engine (not in the project). Real-time voice needs the native
 * engine and a voice server; this plain stand-in keeps the settings, its started state and its mute
 * flags so the app's code runs.
 */
package org.webrtc.webrtcdemo;

import android.content.Context;

public class MediaEngine {

    public interface VoeListener {
        void onMessage(int code, String message);
    }

    private static final int ISAC_INDEX = 0;

    private final Context context;
    private final String key;
    private boolean audio, speaker, agc, ec, ns, debugging;
    private int codec, rxPort, txPort, socketPort, serverPort, userId, roomId;
    private String serverAddress;
    private boolean recordMute, playMute, running;
    private VoeListener listener;

    public MediaEngine(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public int getIsacIndex() {
        return ISAC_INDEX;
    }

    public void setAudio(boolean on) { audio = on; }
    public void setAudioCodec(int index) { codec = index; }
    public void setAudioRxPort(int port) { rxPort = port; }
    public void setAudioTxPort(int port) { txPort = port; }
    public void setSpeaker(boolean on) { speaker = on; }
    public void setAgc(boolean on) { agc = on; }
    public void setEc(boolean on) { ec = on; }
    public void setNs(boolean on) { ns = on; }
    public void setDebuging(boolean on) { debugging = on; }

    public void setRTServerInfo(int socket, String address, int port) {
        socketPort = socket;
        serverAddress = address;
        serverPort = port;
    }

    public void setUserIDAndRoomID(int userId, int roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }

    public void setVoeListener(VoeListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the flag was set. */
    public int setReocrdMute(boolean mute) {
        recordMute = mute;
        return 0;
    }

    public void setPlayMute(boolean mute) {
        playMute = mute;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void dispose() {
        running = false;
        listener = null;
    }
}
