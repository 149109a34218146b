/*
 * Receives the outcome of a delete request. It closes the progress dialog, then on failure toasts
 * the server or network message if there is one. On success it drops the item from the adapter's
 * list, redraws the list, toasts success and posts the deletion on the event bus.
 */
package com.rallano.kk.pages.attachment;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class DeleteResultCallback implements ResultCallback2 {

    final SharePage page;
    final ShareItem item;

    DeleteResultCallback(SharePage page, ShareItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onResult(Object result, int size, boolean error) {
        // The result object is the error text, or null on success, as ShareDeleteRequest passes
        // it.
        handleResult((String) result, size, error);
    }

    public void handleResult(String error, int flag, boolean failed) {
        AppUtils.closeDialog(page.getActivity());
        if (failed) {
            // 请求失败
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(page.context, error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // ShareItem does not override equals, so this removes the very instance that was
            // long-pressed.
            page.adapter.items.remove(item);
            page.adapter.notifyDataSetChanged();
            Toast.makeText(page.context, R.string.guild_share_place_toast_delete_success, Toast.LENGTH_SHORT).show();

            EventBus.getInstance().post(EventType.GUILD_SHARE_DELETED, item);
        }
    }
}
