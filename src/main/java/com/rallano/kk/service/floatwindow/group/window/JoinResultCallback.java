/*
 * Handles the result of a join request sent with a verification message: the loading view is
 * hidden in every case, a successful result's data is shown as a toast, and a failure closes the
 * verification layer.
 */
package com.rallano.kk.service.floatwindow.group.window;

import android.view.View;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

class JoinResultCallback implements
        ResultCallback2 {
    final FloatGroupWindow window;

    JoinResultCallback(FloatGroupWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(Object data, int requestCode, boolean success) {
        window.loadingView.setVisibility(View.GONE);
        if (success) {
            if (data != null) {
                Toast.makeText(window.context, String.valueOf(data),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            window.showJoinVerify(false);
        }
    }

}
