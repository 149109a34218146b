package com.rallano.kk.pages.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.pages.operate.detail.BarType;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.topic.model.TopicItem;

/**
 * Opens the tapped topic. Header and separator rows hold no TopicItem and are ignored.
 */
class FollowItemClickListener implements AdapterView.OnItemClickListener {

    final GameDetailPage page;

    FollowItemClickListener(GameDetailPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TopicItem) {
            TopicItem topic = (TopicItem) item;
            Bundle args = new Bundle();
            args.putLong("topic_id", topic.topicId);
            args.putInt("sponsor_id", topic.platform);
            // The page itself is the bar, so the detail page shows no bar entrance.
            args.putBoolean("show_bar_entrance", false);
            new OperateActivityDetailPage(page.activity, BarType.GAME_BAR).showWithData(args, true);
        }
    }
}
