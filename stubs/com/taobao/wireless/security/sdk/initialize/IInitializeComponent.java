/*
 * Stand-in for the outside security SDK's initializer (not in the project).
 */
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {

    interface IInitFinishListener {
        void onSuccess();

        void onError();
    }

    void registerInitFinishListener(IInitFinishListener listener);

    void initializeAsync(Context context);
}
