/*
 * Finishes a share request for an operate activity once its info has loaded. It closes the
 * progress dialog, then shares through OperateActivityHandler, using the caller's title,
 * description and image where they are given and the loaded values otherwise. Failures are only
 * logged, with the requested id.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;

class ShareOperateCallback implements ResultCallback2<OperateActivityInfo> {

    final OperateActivityHandler handler;
    final PageActivity activity;
    /**
     * Used only in the failure log, because a successful share takes info.id instead.
     */
    final long operateId;
    final String titleOverride;
    final String descOverride;
    final String imageOverride;

    ShareOperateCallback(OperateActivityHandler handler, PageActivity activity, long operateId,
            String title, String description, String imageUrl) {
        this.handler = handler;
        this.activity = activity;
        this.operateId = operateId;
        this.titleOverride = title;
        this.descOverride = description;
        this.imageOverride = imageUrl;
    }

    @Override
    public void onResult(OperateActivityInfo info, int txid, boolean fail) {
        // Closed before the branch, so the dialog goes away whether or not the load failed.
        AppUtils.closeDialog(activity);
        if (!fail && info != null) {
            // Only null falls back to the loaded value; an empty override string still wins. The
            // image falls back to info.subtitle, which holds the activity's img_url.
            handler.innerShareOperateActivity(activity, info.id,
                    (titleOverride != null) ? titleOverride : info.title,
                            (descOverride != null) ? descOverride : info.summary,
                            (imageOverride != null) ? imageOverride : info.subtitle);
        } else {
            Logger.warn("onError at OperateActivityHandler.shareOperateActivity(), id=%d", operateId);
        }
    }
}
