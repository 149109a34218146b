/*
 * Server request that records an uploaded avatar URL on the user's profile and reports the outcome
 * to PersonalInfoPage. It is sent by sendAvatarUrl after the image upload has produced
 * page.avatarUrl. It carries the bitmap so a success can seed the image cache without a download.
 */
package com.rallano.kk.pages.personal;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class AvatarUpdateRequest extends ActionRequest {
    final PersonalInfoPage page;
    final Bitmap avatar;

    AvatarUpdateRequest(PersonalInfoPage page,int timeout, JSONObject param, Bitmap bitmap) {
        super(timeout, param);
        this.page = page;
        this.avatar = bitmap;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing err_code reads as -1, so only an explicit 0 counts as success; the result
        // object itself must be present in the response.
        int s = response.optJSONObject("result").optInt("err_code",-1);
        if(s==0)
        {
            // pictureUrl changes only here, so failure paths that reload user.pictureUrl show the
            // previous avatar.
            page.user.pictureUrl = page.avatarUrl;
            Toast.makeText(page.activity, "更新成功", Toast.LENGTH_SHORT).show();
            AppUtils.saveUserInfo(page.activity, page.user,true);
            ImageCacheManager.getCache().putBitmap(page.user.pictureUrl, avatar);
            EventBus.getInstance().post(EventType.PERSONAL_IMAGE_REFRESH, null);
            CacheManager.getInstance().removeCache(page.user.userId);
        } else {
            page.onAvatarUploadFailed();
            page.cacheAvatar(null);
        }
    }

    @Override
    public void onStart() {
        // Closes the upload's loading dialog only if it is still the top page.
        if(page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage)
        {
            page.getActivity().goBack();
        }
    }

    @Override
    public void onError(int code, String msg) {
        page.onAvatarUploadFailed();
        page.cacheAvatar(null);
    }

    @Override
    public void onSuccess() {
        page.onAvatarUploadFailed();
        page.cacheAvatar(null);
    }
}
