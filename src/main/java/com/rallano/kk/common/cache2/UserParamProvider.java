/*
 * ParamProvider for the identify-game-package request that returns one value per parameter index.
 * Index 0 gives the user id set at construction, index 1 the constant 0 and index 2 the installed
 * apps as JSON from AppUtils.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.cache.api.ParamProvider;
import com.rallano.kk.utils.AppUtils;

class UserParamProvider extends ParamProvider {

    final CacheManager manager;
    final int userId;

    UserParamProvider(CacheManager manager, int paramCount, int userId) {
        super(paramCount);
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public Object getParam(int type) {
        // Any other index returns null.
        Object param = null;
        switch (type) {
            case 0:
                param = userId;
                break;
            case 1:
                param = 0;
                break;
            case 2:
                param = AppUtils.getInstalledAppsJson(GongHuiApplication.getInstance());
                break;
        }
        return param;
    }
}
