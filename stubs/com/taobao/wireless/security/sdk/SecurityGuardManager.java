/*
 * Stand-in for the outside security SDK (not in the project). Its keys live in the SDK's own secure
 * image, which is not here: like the native core stand-in's m9 codec, the data encryption hands the
 * bytes back unchanged (the app's own encoding is not rebuilt). Initialising finishes at once, on a
 * thread of its own, and tells the registered listeners.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManager {

    private static SecurityGuardManager instance;
    private static final Initializer initializer = new Initializer();

    private final IStaticDataEncryptComponent encrypt = new IStaticDataEncryptComponent() {
        @Override
        public byte[] staticBinarySafeEncrypt(int mode, String keyName, byte[] data) {
            return data == null ? null : data.clone();
        }

        @Override
        public byte[] staticBinarySafeDecrypt(int mode, String keyName, byte[] data) {
            return data == null ? null : data.clone();
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return initializer;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return encrypt;
    }

    static class Initializer implements IInitializeComponent {
        private final List<IInitFinishListener> listeners = new ArrayList<IInitFinishListener>();

        @Override
        public synchronized void registerInitFinishListener(IInitFinishListener listener) {
            listeners.add(listener);
        }

        @Override
        public void initializeAsync(Context context) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<IInitFinishListener> copy;
                    synchronized (Initializer.this) {
                        copy = new ArrayList<IInitFinishListener>(listeners);
                    }
                    for (IInitFinishListener l : copy) {
                        l.onSuccess();
                    }
                }
            }).start();
        }
    }
}
