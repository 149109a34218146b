/*
 * Handles the server reply to a group logo change sent by the modify page. On an err_code of 0 it
 * writes the uploaded URL into the page's group JSON, caches the bitmap under that URL, saves the
 * group to the per-user cache, reloads the group list and posts a group-info-changed event. A
 * non-zero code or an error goes to the page's failure handler, which restores the old thumbnail.
 */
package com.rallano.kk.pages.group;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONException;
import org.json.JSONObject;

class GroupLogoUpdateCallback extends ActionRequest{
    final ModifyGroupInfoPage owner;
    final Bitmap bitmap;
    GroupLogoUpdateCallback(ModifyGroupInfoPage owner, int timeout, JSONObject json,
            Bitmap bitmap) {
        super(timeout, json);
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        // A missing err_code defaults to -1, so a result without one is treated as a failure.
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            try {
                // uploadedLogoUrl was set by the upload task before this request was sent; writing
                // it into groupInfo here is what lets the cached group and later failure restores
                // use the new URL.
                owner.groupInfo.put("logo_url", owner.uploadedLogoUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(owner.activity, "更新成功", Toast.LENGTH_SHORT).show();
            // Caching the bitmap already in memory under the new URL lets thumbnails for that URL
            // show it without downloading it again.
            ImageCacheManager.getCache().putBitmap(owner.uploadedLogoUrl,bitmap);
            int groupId = owner.groupInfo.optInt("group_id");
            CacheManager.getInstance().putGroup(owner.currentUser.userId, groupId,
                    owner.groupInfo);
            GroupActions.loadGroupList(true);
            EventBus.getInstance().post(EventType.GROUP_INFO_CHANGED,groupId);
        } else {
            owner.onGroupLogoUpdateFailed();
        }
    }

    @Override
    public void onStart() {
        // Closes the loading dialog when the request starts, but only if that dialog is the top
        // page.
        if (owner.activity.getPageManager()
                .getCurrentPage() instanceof LoadingDialogPage)
            if (owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) owner.activity.goBack();
    }

    @Override
    public void onError(int err, String des) {
        owner.onGroupLogoUpdateFailed();
    }

    @Override
    public void onSuccess() {
        owner.onGroupLogoUpdateFailed();
    }
}
