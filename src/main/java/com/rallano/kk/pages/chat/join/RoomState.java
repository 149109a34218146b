/*
 * Holds shared room state in one lazily created instance: float-window visibility and its
 * GroupInfo, a mode value, pending-join and dismissed flags, and an AudioChannel reference. Each
 * value has a plain getter and setter, except the channel, which is reached only from inside this
 * package. reset returns every field to its initial value.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.livemedia.AudioChannel;
import com.rallano.kk.service.floatwindow.group.GroupInfo;

public class RoomState {

    private static RoomState instance = null;

    private boolean floatWindowVisible = false;

    private int mode = 0;

    private boolean pendingJoin = false;
    
    private GroupInfo floatWindow = null;

    private boolean dismissed = false;


   
    /**
     * Package-private with no accessor; only classes in this package reach it directly.
     */
    AudioChannel liveMediaSession = null;

    private RoomState() {
    }

    public static RoomState getInstance() {
        // The outer test skips locking once the instance exists, and the inner test keeps two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RoomState.class) {
                if (instance == null) {
                    instance = new RoomState();
                }
            }
        }
        return instance;
    }

    public boolean isFloatWindowVisible() {
        return floatWindowVisible;
    }

    public void setFloatWindowVisible(boolean floatWindowVisible) {
        this.floatWindowVisible = floatWindowVisible;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isPendingJoin() {
        return pendingJoin;
    }

    public void setPendingJoin(boolean pendingJoin) {
        this.pendingJoin = pendingJoin;
    }

    public GroupInfo getFloatWindow() {
        return floatWindow;
    }

    public void setFloatWindow(GroupInfo floatWindow) {
        this.floatWindow = floatWindow;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void reset() {
        floatWindowVisible = false;
        pendingJoin = false;
        floatWindow = null;
        dismissed = false;
        mode = 0;
        liveMediaSession = null;
    }
}
