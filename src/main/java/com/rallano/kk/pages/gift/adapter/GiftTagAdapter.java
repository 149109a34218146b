/*
 * Extends the topic list to mark shared and album posts. For topic types 3 and 4, a coloured label
 * (共享 or 相册) takes the avatar's place. Every other type shows the avatar and hides the label. The
 * base binding runs first, and this class then only changes visibility, label text and background.
 */
package com.rallano.kk.pages.gift.adapter;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.follow.PostTypeHolder;
import com.rallano.kk.pages.follow.TopicAdapter;
import com.rallano.kk.pages.thread.TopicViewHolder;
import com.rallano.kk.pages.topic.model.TopicItem;

import java.util.List;

public class GiftTagAdapter extends TopicAdapter {


    public GiftTagAdapter(PageActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    protected void bindTopic(TopicViewHolder holder, TopicItem topic) {
        // The base binding runs first, so the visibility changes below override whatever it set.
        super.bindTopic(holder, topic);
        if (topic.type == 3 || topic.type == 4) {
            // Both branches cast the holder, so every holder this adapter binds has to be a
            // PostTypeHolder.
            TextView postTypeView = ((PostTypeHolder)holder).postTypeView;
            postTypeView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the avatar's space, so the label sits where the avatar would be.
            holder.avatar.setVisibility(View.INVISIBLE);
            if(topic.type == 3) {
                postTypeView.setBackgroundResource(R.drawable.circular_bg_color_32d);
                postTypeView.setText("共享");
            } else {
                postTypeView.setBackgroundResource(R.drawable.circular_bg_color_feb);
                postTypeView.setText("相册");
            }
        } else {
            ((PostTypeHolder)holder).postTypeView.setVisibility(View.GONE);
            // Both branches set both views, so a reused holder never keeps the label from an
            // earlier type 3 or 4 topic.
            holder.avatar.setVisibility(View.VISIBLE);
        }
    }
}
