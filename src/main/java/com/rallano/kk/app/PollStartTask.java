/*
 * Startup check run on the TaskRunner pool: if a stored user exists but is logged out, it
 * schedules offline message polling; no stored user, or a logged-in one, schedules nothing.
 */
package com.rallano.kk.app;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.service.poll.MessagePollService;
import com.rallano.kk.utils.AppUtils;

class PollStartTask implements Runnable {
    final GongHuiApplication application;

    PollStartTask(GongHuiApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        UserInfo userInfo = AppUtils.loadUserInfo(GongHuiApplication.instance);
        if (null != userInfo && !userInfo.loggedIn) {
            MessagePollService.scheduleOfflinePolling(
                    GongHuiApplication.instance);
        }
    }
}
