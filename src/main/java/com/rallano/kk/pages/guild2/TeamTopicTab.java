/*
 * Shows a guild's topic feed as a tab inside GuildHomePage, with post, team and empty-state
 * headers above it. loadTopics asks TopicService for topics, and TopicLoadCallback writes them
 * into the topics list the adapter displays. TopicRefreshListener reloads the feed when the detail
 * page reports a change. Bus events registered in the constructor trigger reloads, in-place
 * comment and like updates, or a guild info reload on the owner; onDestroy unregisters the same
 * seven types.
 */
package com.rallano.kk.pages.guild2;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.gift.adapter.GiftTagAdapter;
import com.rallano.kk.pages.main.guild.EmptyTopicHeader;
import com.rallano.kk.pages.main.guild.GuildHeaderView;
import com.rallano.kk.pages.main.guild.TeamHeaderView;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.topic.model.ContentInfo;
import com.rallano.kk.pages.topic.model.TopicItem;
import com.rallano.kk.pages.comment.TopicService;

import java.util.ArrayList;
import java.util.List;

class TeamTopicTab extends GuildContentHelper implements OnClickListener, EventListener {
    /**
     * Created by createAdapter over topics; clearData, onEvent and TopicLoadCallback use it
     * directly.
     */
    GiftTagAdapter adapter = null;
    final GuildHomePage owner;
    /**
     * Set in setupLoaders; TopicLoadCallback shows its container only while topics is empty.
     */
    EmptyTopicHeader emptyView = null;
    /**
     * Backing list shared with the adapter and filled or cleared by TopicLoadCallback; items are
     * TopicItem.
     */
    List topics = new ArrayList();

    TeamTopicTab(GuildHomePage guildHomePage) {
        super(guildHomePage);
        this.owner = guildHomePage;
        EventBus.getInstance().register(EventType.GUILD_SHARE_ADDED, this);
        EventBus.getInstance().register(EventType.MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE, this);
        EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_COMMENT, this);
        EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
        EventBus.getInstance().register(EventType.TEAM_FOLLOW_SUCCESS, this);
        EventBus.getInstance().register(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, this);
        EventBus.getInstance().register(EventType.MESSAGE_JOIN_GUILD_SUCCESS, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so the owner's list has no divider whenever this tab comes back.
        this.owner.getListView().setDivider(null);
    }

    @Override
    void setupLoaders(ListSectionManager aListSectionManager) {
        // Headers go onto owner.sectionManager, not the passed section manager. They stack in this
        // order: post helper, team header, empty view.
        this.owner.topicPostHelper = new GuildHeaderView();
        this.owner.sectionManager.addHeaderSection(this.owner.topicPostHelper);
        this.owner.sectionManager.addHeaderSection(new TeamHeaderView(this.owner.guildInfo));
        this.emptyView = new EmptyTopicHeader(this);
        this.owner.sectionManager.addHeaderSection(this.emptyView);
    }

    @Override
    ListAdapter createAdapter() {
        // Reuses the first adapter, so repeated calls keep one adapter bound to topics.
        if (this.adapter == null) {
            this.adapter = new GiftTagAdapter(this.owner.getActivity(), this.topics);
        }
        return this.adapter;
    }

    @Override
    void refresh(boolean b) {
        this.loadTopics(b);
    }

    @Override
    void clearData() {
        // Relies on createAdapter having run, since adapter starts as null.
        this.topics.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    void onItemClick(OverScrollListView overScrollListView, View view, int n, long id) {
        // The row is cast straight to TopicItem, and a null row does nothing. The detail page gets
        // topic_id, a sponsor_id taken from item.platform and show_bar_entrance set to false, plus
        // a TopicRefreshListener that reloads this tab.
        TopicItem item = (TopicItem) overScrollListView.getItemAtPosition(n);
        if (item != null) {
            Bundle showBarEntrance = new Bundle();
            showBarEntrance.putLong("topic_id", item.topicId);
            showBarEntrance.putInt("sponsor_id", item.platform);
            showBarEntrance.putBoolean("show_bar_entrance", false);
            new OperateActivityDetailPage(this.owner.getActivity()).setModel(new TopicRefreshListener(this)).showWithData(showBarEntrance, true);
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            default: {
                break;
            }
            case GUILD_SHARE_ADDED: {
                this.loadTopics(true);
                break;
            }
            case MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE: {
                this.loadTopics(true);
                break;
            }
            case MESSAGE_TOPIC_POST_A_COMMENT: {
                if (event.data instanceof Pair) {
                    Pair pair = (Pair) event.data;
                    // Comments apply only when the Pair's first value, an Integer guild id,
                    // matches the owner's guild; the ContentInfo is then added under its
                    // timestamp.
                    if (this.owner.guildInfo != null && (Integer) pair.first == this.owner.guildInfo.guildId) {
                        ContentInfo contentInfo = (ContentInfo) pair.second;
                        this.adapter.addComment(contentInfo.timestamp, contentInfo);
                    }
                }
                break;
            }
            case MESSAGE_TOPIC_POST_A_LIKE: {
                if (event.data instanceof Pair) {
                    Pair pair = (Pair) event.data;
                    // Likes carry a Pair of topic id as Long and liked state as Boolean; unlike
                    // comments, no guild id match is checked, only that guild info exists.
                    if (this.owner.guildInfo != null) {
                        boolean booleanValue = (Boolean) pair.second;
                        this.adapter.updateLiked((Long) pair.first, booleanValue);
                    }
                }
                break;
            }
            case MESSAGE_JOIN_GUILD_SUCCESS:
            case TEAM_CANCEL_FOLLOW_SUCCESS:
            case TEAM_FOLLOW_SUCCESS: {
                // Membership and follow changes reload the owner's guild info rather than the
                // topics.
                this.owner.loadGuildInfo(true);
                break;
            }
        }
    }

    /**
     * Loads topics; when not refreshing, continues after the last loaded topic.
     */
    final void loadTopics(boolean b) {
        long timestamp;
        // Paging key is 0 for a refresh or an empty list, otherwise the last loaded topic's
        // expireTime. With 20 topics loaded and b false, the 20th topic's expireTime is sent and
        // up to 20 more are asked for.
        if (b || this.topics.size() <= 0) {
            timestamp = 0L;
        } else {
            timestamp = ((TopicItem) this.topics.get(-1 + this.topics.size())).expireTime;
        }
        TopicService.getInstance().loadGuildBarTopics(this.owner.guildId, b, 20, timestamp, new TopicLoadCallback(this, b));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_post_topic:
                this.owner.onPostClick();
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_posttopis" + "```");
                break;
        }
    }

    @Override
    public void onPageData(Object data){
        super.onPageData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventType.GUILD_SHARE_ADDED, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST_A_COMMENT, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
        EventBus.getInstance().unregister(EventType.TEAM_FOLLOW_SUCCESS, this);
        EventBus.getInstance().unregister(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_JOIN_GUILD_SUCCESS, this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
