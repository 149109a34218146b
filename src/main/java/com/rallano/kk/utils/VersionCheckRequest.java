/*
 * Action request for a version check. With showLatestToast set, it leaves the current page on
 * start and toasts when no upgrade is needed; without it, an up-to-date result stays silent. An
 * upgrade builds the description and the version and size lines, then opens the upgrade dialog
 * with the app URL. An error toasts err_msg or a fixed fallback text.
 */
package com.rallano.kk.utils;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

final class VersionCheckRequest extends ActionRequest {
    final boolean showLatestToast;
    final PageActivity activity;
    
    VersionCheckRequest(int method, JSONObject params, boolean showLatestToast, 
            PageActivity activity) {
        super(method, params);
        this.showLatestToast = showLatestToast;
        this.activity = activity;
    }
        
    @Override
    public void onStart() {
        if (showLatestToast) {
            this.activity.goBack();
        }
    }
    
    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        
        // A missing err_code reads as -1 and goes to the error toast.
        if (result.optInt("err_code", -1) == 0) {
            boolean needUpgrade = data.optBoolean("need_upgrade");
            if (needUpgrade) {
                StringBuilder description = new StringBuilder();
                description.append(data.optString("description"))
                .append("\n");
                StringBuilder version = new StringBuilder();
                version.append("版本:").append(data.optString("version"))
                .append('\n');
                
                // Size is read as an int and shown in 1024-based units, so 5242880 becomes "5.0M".
                String size = CommonUtils.formatSize(data.optInt("size"));
                version.append("大小:").append(size);
                // The second argument is passed as an empty string. The version text holds the
                // version line, a newline, then the size line.
                AppUtils.showUpgradeDialog(data.optString("app_url"), 
                        "", description.toString(), version.toString(), activity);
            } else {
                if (showLatestToast) {
                    ToastUtil.showToast(activity, "当前已经是最新版本", 
                            Toast.LENGTH_SHORT);
                }
            }
        } else {
            ToastUtil.showToast(activity, result.optString("err_msg", "未知"), 
                    Toast.LENGTH_SHORT);
        }
    }
    
}
