/*
 * Plays the left video of a list row, passing the currently selected categories and the game id
 * along with the video.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;

import com.rallano.kk.account.GameVideo;
import com.rallano.kk.utils.AppUtils;

class FirstVideoClickListener implements View.OnClickListener {

    final GameVideo video;
    final VideoListAdapter owner;

    FirstVideoClickListener(VideoListAdapter owner, GameVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        AppUtils.playGameVideo(video, owner.owner.selectedItems, owner.owner.dataSource.getGameId());
    }
}
