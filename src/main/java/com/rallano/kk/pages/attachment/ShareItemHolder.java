/*
 * Caches the views of one share row and handles its download button. A tap reads the ShareItem
 * that ShareListAdapter stored as the button's tag. By the controller's state for that button, it
 * stops a pending or running download, opens a finished file, or starts a new download. Nothing
 * happens when the item, its URL or its title is null.
 */
package com.rallano.kk.pages.attachment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.download.DownloadManager;
import com.rallano.kk.utils.CommonUtils;

class ShareItemHolder implements View.OnClickListener {

    final ShareListAdapter adapter;
    TextView name;
    TextView url;
    TextView size;
    TextView datetime;
    TextView userName;
    TextView userPrivilege;
    Button downloadButton;

    ShareItemHolder(ShareListAdapter adapter, View view) {
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.name);
        url = (TextView) view.findViewById(R.id.url);
        size = (TextView) view.findViewById(R.id.size);
        datetime = (TextView) view.findViewById(R.id.datetime);
        userName = (TextView) view.findViewById(R.id.user_name);
        userPrivilege = (TextView) view.findViewById(R.id.user_privilege);
        downloadButton = (Button) view.findViewById(R.id.btn_download);
        // One listener per holder; the item is looked up from the tapped view on each click, so
        // recycled rows act on their current item.
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareItem item = (ShareItem) v.getTag();
        if (item != null) {
            String url = item.attachUrl;
            String name = item.title;
            if (url != null && name != null) {
                // State is looked up per button view, the same view that getView passed to
                // bindButton.
                switch (adapter.downloadController.getState(v)) {
                    case android.app.DownloadManager.STATUS_PENDING:
                    case android.app.DownloadManager.STATUS_RUNNING:
                        long id = DownloadManager.getInstance().findTaskId(url);
                        DownloadManager.getInstance().stopTask(id);
                        // State 0 matches no listed status, so the next tap takes the default
                        // branch and downloads again.
                        adapter.downloadController.setState(0, v);
                        break;
                    case android.app.DownloadManager.STATUS_SUCCESSFUL:
                        String fullName = adapter.downloadController.getFilePath(url);
                        CommonUtils.openFile(adapter.page.context, fullName);
                        break;
                    default:
                        DownloadManager.getInstance().download(url, name, true, name, null);
                        // STATUS_RUNNING is set at once, so a quick second tap takes the stop branch.
                        adapter.downloadController.setState(android.app.DownloadManager.STATUS_RUNNING, v);
                        break;
                }
            }
        }
    }
}
