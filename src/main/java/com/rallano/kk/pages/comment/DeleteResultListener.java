package com.rallano.kk.pages.comment;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Receives the topic-delete result started by MenuClickListener.doDelete. On every outcome it
 * first calls goBack on the activity. On success it shows a toast, notifies the optional
 * TopicActionListener with the session id, and then refreshes through the presenter.
 */
class DeleteResultListener implements ResultCallback2 {
    final MenuClickListener listener;

    DeleteResultListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result, int errCode, boolean isFailed) {
        // The cast requires the service to deliver a String or null here.
        showResult((String) result, errCode, isFailed);
    }

    public void showResult(String result, int code, boolean isFailed) {
        listener.presenter.activity.goBack();
        if (isFailed) {
            // A failure with a null result shows no toast, only the goBack above.
            if (result != null) {
                Toast.makeText(listener.presenter.activity, "删除失败：" + result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(listener.presenter.activity, "删除成功", Toast.LENGTH_SHORT).show();
            if(listener.presenter.listener != null) {
                listener.presenter.listener.onDelete(listener.presenter.session.id);
            }
            listener.presenter.refreshPage();
        }
    }
}
