/*
 * Network request that saves an uploaded background URL on the guild and reacts to the reply.
 * submitBackground builds it, and ActionManager drives its callbacks. onStart dismisses the
 * loading page if it is on top. A zero err_code clears the cached guild bar, runs
 * BackgroundRefreshRunnable and shows a success toast, while onError and any nonzero code call
 * header.onUploadFailed.
 */
package com.rallano.kk.pages.main.guild;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class BackgroundUpdateRequest extends ActionRequest {

    final GuildHeaderView header;
	final int userId;
	final Bitmap bitmap;
	final String uploadedUrl;

    BackgroundUpdateRequest(GuildHeaderView header, int action, JSONObject data, String upload, Bitmap bitmap, int userId) {
        super(action, data);
        this.header = header;

		this.uploadedUrl = upload;
		this.bitmap = bitmap;
		this.userId = userId;
    }

    @Override
    public void onError(int code, String error) {
        header.onUploadFailed();
    }

    @Override
    public void onResponse(JSONObject resp) {
						// A missing err_code defaults to -1, so it counts as a failure.
						int errCode = resp.optJSONObject("result").optInt("err_code", -1);
						if(errCode == 0) {
                                                        CacheManager.getInstance().removeGuildBar(header.currentUser.userId,
                                                          header.currentUser.guildId);
							// The refresh runnable reads uploadedUrl, bitmap and userId from this
							// request.
							TaskRunner.execute(new BackgroundRefreshRunnable(this));
							Toast.makeText(header.getContext(), "上传战队背景图成功", Toast.LENGTH_SHORT).show();
						} else {
							header.onUploadFailed();
						}
    }

    @Override
    public void onStart() {
        if (header.pageActivity.getPageManager()
        .getCurrentPage() instanceof LoadingDialogPage) {
            header.pageActivity.goBack();
        }
    }

    @Override
    public void onSuccess() {
        header.onUploadFailed();
    }
}
