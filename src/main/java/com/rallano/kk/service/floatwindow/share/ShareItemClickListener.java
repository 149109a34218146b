/*
 * Click handler for the horizontal row of share channels in ShareWindow. The item id is used as
 * the share type.
 */
package com.rallano.kk.service.floatwindow.share;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareManager;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareWindow outer;

    ShareItemClickListener(ShareWindow window) {
        this.outer = window;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int shareType = (int)id;
        switch(shareType) {
            // Types 16 to 18 are shared in place through a ShareHandler carrying only the image
            // path, and then the window closes; every other type goes to shareWithType, which
            // opens ContentShareActivity.
            case 16:
            case 17:
            case 18:
                ShareHandler shareHandler = ShareManager.getInstance().createShareHandler(this.outer.context, shareType, true, 0L);
                ShareData shareData = new ShareData();
                shareData.setImagePath(this.outer.imagePath);
                // Share is called with a null second argument, and the window closes right after,
                // without waiting for any result.
                shareHandler.share(shareData, null);
                this.outer.windowManager.closeWindow(this.outer);
                break;
            default:
                this.outer.shareWithType(shareType);
        }

    }
}
