/*
 * Handles pushed commands whose value has the form "cdn=...&md5=...&resourceId..." and asks
 * ConfigCenter to refresh its index from the URL built from them. onEvent logs the raw value and
 * hands parsing and the update to the shared scheduled executor, so the callback thread does not
 * wait on that work. parseValue splits the value on "&" and fills an XcmdInfo by key prefix. The
 * update is skipped unless both cdn and resourceId are non-empty, while md5 may stay null.
 */
package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.b;
import mtopsdk.mtop.g.a;

/**
 * xcmd推送的通知
 */
public class ConfigXcmdListener implements b, mtopsdk.mtop.g.b {

    private static final String TAG = "ConfigXcmdListener";

    private static final String XCMD_VALUE_SEPARATE = "&";

    @Override
    public void onEvent(final a xcmd) {
        if (xcmd == null) {
            OLog.e(TAG, "oXcmd null");
            return;
        }
        OLog.i(TAG, null, "onEvent", xcmd.a());
        // The runnable captures the final xcmd and reads its value again on the executor thread.
        OThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {

            @Override
            public void run() {
                final String commandValue = xcmd.a();
                final XcmdInfo xcmdInfo = parseValue(commandValue);
                if (xcmdInfo == null || TextUtils.isEmpty(xcmdInfo.cdn) || TextUtils.isEmpty(xcmdInfo.resourceId)) {
                    return;
                }
                //full url
                StringBuilder url = new StringBuilder();
                url.append("http://").append(xcmdInfo.cdn).append("/").append(xcmdInfo.resourceId);
                ConfigCenter.getInstance().updateIndex(url.toString(), xcmdInfo.md5);
            }
        });
    }

    /**
     * 格式: cdn=""&md5=""&resourceId=""
     */
    final XcmdInfo parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            OLog.e(TAG, "parseValue value null");
            return null;
        }
        String[] detail = value.split(XCMD_VALUE_SEPARATE);
        if (detail == null) {
            return null;
        }
        XcmdInfo result = new XcmdInfo();
        for (String item : detail) {
            if (item == null) {
                continue;
            }
            // If an item has no "=", index is -1, so content becomes the whole item.
            int index = item.indexOf("=");
            String content = item.substring(index + 1);
            // A key that appears more than once overwrites its earlier value, and items that match
            // no key are ignored.
            if (item.startsWith(XcmdInfo.XCMD_KEY_CDN)) {
                result.cdn = content;
            } else if (item.startsWith(XcmdInfo.XCMD_KEY_MD5)) {
                result.md5 = content;
            } else if (item.startsWith(XcmdInfo.XCMD_KEY_RESOURCEID)) {
                result.resourceId = content;
            }
        }
        return result;
    }

    static class XcmdInfo {
        public static final String XCMD_KEY_CDN = "cdn";
        public static final String XCMD_KEY_MD5 = "md5";
        public static final String XCMD_KEY_RESOURCEID = "resourceId";
        public String cdn;
        public String md5;
        public String resourceId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(XCMD_KEY_CDN).append("=").append(cdn)
              .append(XCMD_KEY_RESOURCEID).append("=").append(resourceId)
              .append(XCMD_KEY_MD5).append("=").append(md5);
            return sb.toString();
        }
    }

}
