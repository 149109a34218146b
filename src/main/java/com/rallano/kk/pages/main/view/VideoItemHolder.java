/*
 * Holds the views of one list row that shows two videos side by side, each with cover, game logo,
 * title and time.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

/**
 * 视频双列
 * 
 */

class VideoItemHolder {

    final VideoWrapperView owner;

    public View videoFirst;
    public ImageView firstCover;
    public ImageView firstGameLogo;
    public TextView firstTitle;
    public TextView firstTime;

    public View videoSecond;
    public ImageView secondCover;
    public ImageView secondGameLogo;
    public TextView secondTitle;
    public TextView secondTime;

    /**
     * Each cell is found first and its children are searched inside it. Both cells use the same
     * child ids, so a search from the row root could return one cell's views for both. A missing
     * video_first or video_second throws NullPointerException here.
     */
    public VideoItemHolder(VideoWrapperView owner, View v) {
        this.owner = owner;
        videoFirst      = v.findViewById(R.id.video_first);
        firstCover      = (ImageView) videoFirst.findViewById(R.id.iv_video_img);
        firstGameLogo   = (ImageView) videoFirst.findViewById(R.id.iv_game_logo);
        firstTime       = (TextView) videoFirst.findViewById(R.id.tv_video_time);
        firstTitle      = (TextView) videoFirst.findViewById(R.id.tv_video_title);

        videoSecond = v.findViewById(R.id.video_second);
        secondCover = (ImageView) videoSecond.findViewById(R.id.iv_video_img);
        secondGameLogo   = (ImageView) videoSecond.findViewById(R.id.iv_game_logo);
        secondTime = (TextView) videoSecond.findViewById(R.id.tv_video_time);
        secondTitle = (TextView) videoSecond.findViewById(R.id.tv_video_title);
    }

}
