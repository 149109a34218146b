/*
 * Stand-in for the outside WebRTC voice engine's context registry (not in the project): it keeps the
 * application context that the engine would hand to its native side.
 */
package org.webrtc.webrtcdemo;

import android.content.Context;

public class NativeWebRtcContextRegistry {

    private Context context;

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    public void unRegister() {
        context = null;
    }
}
