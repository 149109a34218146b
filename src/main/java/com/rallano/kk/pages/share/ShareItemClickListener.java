/*
 * Starts a share on the owning page when a share row is tapped, using the row id as the platform
 * type.
 */
package com.rallano.kk.pages.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分享项点击监听
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharePage.performShare(owner, (int) id);
    }

    final SharePage owner;

    ShareItemClickListener(SharePage sharePage) {
        owner = sharePage;
    }
}
