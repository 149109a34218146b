/*
 * Turns one loaded page of videos into two-per-row pairs and appends them to VideoWrapperView's
 * list. It then updates the container's refreshable flag and its empty or error state.
 */
package com.rallano.kk.pages.main.view;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

class VideoLoadCallback implements ErrorDataCallback {

    final VideoWrapperView owner;

    VideoLoadCallback(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data) {
        handleVideoList((List) data);
    }

    public void handleVideoList(List videos) {
        // Page 1 starts over, as after a refresh or a filter change; later pages append.
        if (owner.page == 1) {
            owner.videoPairs.clear();
        }
        // group the videos in pairs, one pair per list row
        for (int i = 0; i < videos.size(); i++) {
            Pair p;
            // i is advanced inside the loop to take two videos per pair; for example, 5 videos
            // give (0,1), (2,3) and (4,null).
            if (i == videos.size() - 1) {
                p = new Pair(videos.get(i), null);
            } else {
                p = new Pair(videos.get(i), videos.get(++i));
            }
            owner.videoPairs.add(p);
            owner.videoAdapter.setPairs(owner.videoPairs);
        }
        owner.container.refreshComplete();
        // A full page (16 with the default pageSize) means more videos may follow; for example, 10
        // videos turns refreshing off.
        if (videos != null && videos.size() > 0 && videos.size() == owner.pageSize) {
            owner.container.setRefreshable(true);
        } else {
            owner.container.setRefreshable(false);
        }
        // With no pairs at all, a no-video message with its icon above the text replaces the list.
        if (owner.videoPairs == null || owner.videoPairs.size() == 0) {
            owner.container.showStateWithText(LoadState.MESSAGE_VIEW, owner.activity.getString(R.string.no_video_data));
            Drawable drawable = owner.activity.getResources().getDrawable(R.drawable.ic_video_null);
            owner.container.getMessageView().setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            owner.container.showState(LoadState.NONE);
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.container.showStateWithText(LoadState.ERROR_VIEW, message);
    }
}
