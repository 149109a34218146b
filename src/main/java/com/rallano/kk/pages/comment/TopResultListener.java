package com.rallano.kk.pages.comment;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Receives the result of the top request sent by MenuClickListener. On every outcome it calls
 * goBack on the activity. Success also updates the shared TopicFlags, rebuilds the detail page
 * header and notifies the optional TopicActionListener.
 */
class TopResultListener implements ResultCallback2 {
    final MenuClickListener listener;

    TopResultListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result, int errCode, boolean isFailed) {
        showResult((String) result, errCode, isFailed);
    }

    public void showResult(String result, int code, boolean isFailed) {
        listener.presenter.activity.goBack();
        if (isFailed) {
            // A failure with a null result shows no toast, only the goBack above.
            if (result != null) {
                Toast.makeText(listener.presenter.activity, "操作失败：" + result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(listener.presenter.activity, "操作成功", Toast.LENGTH_SHORT).show();
            // This is the same TopicFlags object the menu toggles from, so the next tap sends the
            // negation of this value.
            listener.flags.top = true;
            listener.presenter.presenter.addHeader(null);
            if(listener.presenter.listener != null) {
                listener.presenter.listener.onTop(listener.presenter.session.id);
            }
        }
    }
}
