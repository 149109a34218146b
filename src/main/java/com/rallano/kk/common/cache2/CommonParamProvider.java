/*
 * ParamProvider for RECOMMEND_GAME_LIST that returns one value per parameter index. Index 0 gives
 * the installed app packages and index 1 the channel id, both read through the application
 * instance. Index 2 gives the fixed string android.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.cache.api.ParamProvider;
import com.rallano.kk.utils.AppUtils;

class CommonParamProvider extends ParamProvider {

    final CacheManager manager;

    CommonParamProvider(CacheManager manager, int paramCount) {
        super(paramCount);
        this.manager = manager;
    }

    @Override
    public Object getParam(int type) {
        // Indexes other than 0, 1 and 2 fall through and return null.
        Object param = null;
        switch (type) {
            case 0:
                param = AppUtils.getInstalledAppPackages(GongHuiApplication.getInstance());
                break;
            case 1:
                param = AppUtils.getChannelId(GongHuiApplication.getInstance());
                break;
            case 2:
                param = "android";
                break;
        }
        return param;
    }
}
