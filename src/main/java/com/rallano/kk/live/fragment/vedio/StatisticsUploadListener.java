/*
 * Answers the player's statistics upload callback with true on every call; the passed cache map is
 * not read.
 */
package com.rallano.kk.live.fragment.vedio;

import com.UCMobile.Apollo.IVideoStatistic;

import java.util.HashMap;

class StatisticsUploadListener implements IVideoStatistic {

    final LiveVideoFragment fragment;

    StatisticsUploadListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public boolean upload(final HashMap cache) {
        return true;
    }
}
