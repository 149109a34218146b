/*
 * Topic row holder that adds the post-type label view on top of what TopicViewHolder binds;
 * TopicAdapter.createTopicHolder returns it for every topic row.
 */
package com.rallano.kk.pages.follow;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.thread.TopicViewHolder;

public class PostTypeHolder extends TopicViewHolder {
    public TextView postTypeView;
    
    public PostTypeHolder(TopicAdapter adapter, View itemView) {
        super(adapter, itemView);
        postTypeView = (TextView)itemView.findViewById(R.id.tv_post_type);
    }

    
}
