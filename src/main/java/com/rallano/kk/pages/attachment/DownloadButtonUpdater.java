/*
 * Maps a download state reported by the download controller onto the label of a row's download
 * button, which the controller passes back as user data.
 */
package com.rallano.kk.pages.attachment;

import android.app.DownloadManager;
import android.widget.Button;

import com.rallano.kk.R;
import com.rallano.kk.common.download.DownloadStateCallback;

class DownloadButtonUpdater implements DownloadStateCallback {
    
    final ShareListAdapter adapter;
    final SharePage page;

    DownloadButtonUpdater(ShareListAdapter adapter, SharePage page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onStateChanged(int downloadState, Object userData) {
        updateButton(downloadState, (Button) userData);
    }
    
    public void updateButton(int downloadState, Button button) {
        button.setEnabled(true);
        switch (downloadState) {
            // Pending and running share the stop label because ShareItemHolder stops the task on a
            // tap in either state.
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                button.setText(R.string.stop);
                break;              
            case DownloadManager.STATUS_SUCCESSFUL:
                button.setText(R.string.open);
                break;
            case DownloadManager.STATUS_FAILED:
                button.setText(R.string.retry);
                break;
            // Any state other than the four listed falls back to the plain download label.
            default:
                button.setText(R.string.download);
        }
    }
}
