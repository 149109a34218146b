/*
 * Binds topic rows for GameDetailPage on top of TopicListAdapter. Full topic rows use a detail
 * layout and PostTypeHolder, and show a relative time computed from expireTime. Compact rows get a
 * SeparatorHolder, a lock tag, an emoji-aware title and separators that depend on their
 * neighbours. Overrides not shown here fall through to the base adapter.
 */
package com.rallano.kk.pages.follow;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.thread.TopicListAdapter;
import com.rallano.kk.pages.thread.TopicViewHolder;
import com.rallano.kk.pages.topic.model.TopicItem;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

public class TopicAdapter extends TopicListAdapter  {

    public TopicAdapter(final PageActivity activity, List data) {
        super(activity, data);
    }

    @Override
    protected View inflateDetailLayout() {
        return inflater.inflate(R.layout.guild_topic_list_item_detail, null);
    }

    @Override
    protected View createTopicView(TopicItem item, int position,
            View convertView, ViewGroup parent) {
        return super.createTopicView(item, position, convertView, parent);
    }

    @Override
    protected TopicViewHolder createTopicHolder(View convertView) {
        // Every full topic row gets a PostTypeHolder, so its post-type view is available to later
        // binding.
        return new PostTypeHolder(this, convertView);
    }
    
    @Override
    protected void bindTopic(TopicViewHolder holder, TopicItem item) {
        super.bindTopic(holder, item);
        if (holder.publishTime != null) {
            // Replaces the base class's time text with one computed from expireTime, and only when
            // the holder has a publishTime view.
            String timeStr = DateUtil.formatTimeAgo(item.expireTime);
            holder.publishTime.setText(timeStr);
        }
    }
    
    @Override
    protected View createLiteView(TopicItem item, int position,
            View convertView, ViewGroup parent) {
        SeparatorHolder holder;

        // Recycled views reuse the SeparatorHolder kept in their tag; only new views are inflated
        // and tagged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_list_item_sticky, null);
            holder = new SeparatorHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SeparatorHolder) convertView.getTag();
        }

        holder.tagView.setVisibility(item.locked ? View.VISIBLE : View.GONE);

        Spannable span = new SpannableString(item.title);
        // The emoji replacement runs only when the title contains one; otherwise the plain span is
        // used.
        if (EmojiHelper.containsEmoji(activity, item.title)) {
            span = EmojiHelper.replaceEmoji(activity, span);
        }
        
        holder.titleView.setText(span);

        // Only the first row shows the top separator.
        if (position == 0) {
            holder.topSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.topSeparator.setVisibility(View.GONE);
        }

        // The bottom separator is hidden only when the following row reports view type 1. For
        // example, compact rows at positions 0 and 1 followed by a type 1 row at position 2 leave
        // row 1 without a bottom separator.
        int nextType = getItemViewType(position + 1);
        if (nextType == 1) {
            holder.bottomSeparator.setVisibility(View.GONE);
        } else {
            holder.bottomSeparator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    
}
