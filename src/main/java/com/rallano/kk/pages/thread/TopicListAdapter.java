/*
 * Feeds a list of topic items to a ListView, choosing for each item between a detailed row and a
 * compact row by the item's view type. Each row type inflates its layout once, keeps a holder as
 * the view's tag, and rebinds that holder whenever the view is recycled. The detailed bind fills
 * optional fields only when the layout has them, inflates image and comment areas from stubs on
 * demand, and wires the like button back to this adapter as its click listener. addComment and
 * updateLiked change the shared item list in place and then call notifyDataSetChanged so visible
 * rows rebind.
 */
package com.rallano.kk.pages.thread;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.cache.image.ImageCache;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.gallery.GalleryHelper;
import com.rallano.kk.pages.comment.LikeUtil;
import com.rallano.kk.pages.topic.model.ContentInfo;
import com.rallano.kk.pages.topic.model.TopicItem;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected Resources resources;
    /**
     * Formats the month and day without leading zeros, joined by a dot, then 24-hour time; used
     * for both the publish time and the activity time range.
     */
    protected SimpleDateFormat timeFormat = new SimpleDateFormat("M.d HH:mm");
    protected PageActivity activity;
    protected ImageCache imageFetcher;
    protected List<TopicItem> items;

    /**
     * Created on the first gallery bind and reused for every later row.
     */
    protected GalleryHelper galleryFactory;

    public TopicListAdapter(PageActivity activity, List<TopicItem> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
        this.imageFetcher = ImageCacheManager.getCache();
        this.items = items;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /*
     * (非 Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        TopicItem item = getItemAt(position);
        // Positions without an item report -1 as their id.
        return item != null ? item.topicId : -1;
    }

    /**
     * Returns null instead of throwing for a null list or a position outside 0..size-1, which
     * getItemId and getItemViewType rely on.
     */
    public TopicItem getItemAt(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }
    
    /**
     * Inserts the comment into the first item whose topicId matches and bumps its reply count; if
     * no item matches, nothing changes and no refresh is sent.
     */
    public void addComment(long topic_id, ContentInfo comment) {
        
        int count = items.size();
        for (int i = 0; i < count; i++) {
            
            TopicItem item = items.get(i);
            if (item.topicId != topic_id) {
                continue;
            }
            
            // A new list gets the comment as its only entry; otherwise it goes to index 0, so the
            // newest comment lands in the first comment row.
            if (item.tagList == null) {
                item.tagList = new ArrayList<ContentInfo>();
                item.tagList.add(comment);
            } else {
                item.tagList.add(0, comment);
            }
            
            item.replyCount++;
            notifyDataSetChanged();
            // Stops after the first match, so items sharing a topic id get the comment only once.
            break;
        }
    }

    /**
     * Sets the liked flag (top) on every item with this id and moves its viewCount, which the like
     * button shows as the count, up or down by one; unlike addComment it updates all matches and
     * refreshes even when none match.
     */
    public void updateLiked(long topic_id, boolean liked) {

        int count = items.size();
        for (int i = 0; i < count; i++) {
            TopicItem item = items.get(i);
            if (item.topicId == topic_id) {
                item.top = liked;
                if (liked) {
                    item.viewCount++;
                } else {
                    item.viewCount--;
                }
            }
        }

        notifyDataSetChanged();
    }

    /*
     * (非 Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        TopicItem item = getItemAt(position);
        // ListView requires this to stay within 0..getViewTypeCount()-1, so item.viewType must be
        // 0 or 1; a missing item falls back to the compact type 1.
        return item != null ? item.viewType : 1;
    }

    /*
     * (非 Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TopicItem item = getItemAt(position);
        View layout;
        // Type 0 gets the detailed layout; any other value, including 1, gets the compact one.
        switch (getItemViewType(position)) {
        case 0:
            layout = createTopicView(item, position, view, parent);
            break;
        default:
            layout = createLiteView(item, position, view, parent);
            break;
        }

        return layout;
    }

    protected View createTopicView(TopicItem item, int position, View view, ViewGroup parent) {
        TopicViewHolder holder;
        // A recycled view is reused with the holder stored in its tag; the cast holds because
        // ListView only hands back views of the same view type.
        if (view == null) {
            view = inflateDetailLayout();
            holder = createTopicHolder(view);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }

        bindTopic(holder, item);
        return view;
    }

    protected TopicViewHolder createTopicHolder(View view) {
        return new TopicViewHolder(this, view);
    }

    protected View inflateDetailLayout() {
        return inflater.inflate(R.layout.topic_list_item_detail, null);
    }

    /**
     * 绑定数据到本地控件
     * @param holder 本地控件
     * @param item 数据项
     */
    protected void bindTopic(TopicViewHolder holder, TopicItem item) {

        // 1.所属吧
        if (holder.gameName != null) {
            // Each optional view is checked for null because findViewById returns null when the
            // layout lacks that id, so a layout from an overriding inflateDetailLayout may omit
            // fields.
            if (item.gameName != null && item.gameName.length() > 0) {
                holder.gameName.setText(item.gameName + "吧");
                holder.gameName.setVisibility(View.VISIBLE);
                holder.gameName.setTag(item);
            } else {
                // Hiding the view when there is no game name keeps a recycled row from showing the
                // previous item's name.
                holder.gameName.setVisibility(View.GONE);
            }
        }

        // 2.主办方
        if (holder.sponsor != null) {
            holder.sponsor.setText(item.sponsorName);
        }

        // 3.发布战队
        if (holder.guild != null) {
            // The guild line shows the sponsorLogo field after a fixed label and is hidden when
            // that field is null or empty.
            if (item.sponsorLogo != null && !item.sponsorLogo.isEmpty()) {
                holder.guild.setText("战队：" + item.sponsorLogo);
                holder.guild.setVisibility(View.VISIBLE);
            } else {
                holder.guild.setVisibility(View.GONE);
            }
        }
        // 4.发布者头像
        if (holder.avatar != null) {
            AppUtils.loadThumbnail(holder.avatar, item.avatarUrl, R.drawable.user_default_avatar);
        }

        // 5.发布时间
        if (holder.publishTime != null) {
            // createTime is read as epoch milliseconds, as java.util.Date expects.
            holder.publishTime.setText(timeFormat.format(new Date(item.createTime)));
        }

        // 6.标题
        Spannable title = new SpannableString(item.title);
        // Emoji replacement runs only when the text contains emoji; plain titles stay a bare
        // SpannableString.
        if(EmojiHelper.containsEmoji(activity, item.title)){
            title = EmojiHelper.replaceEmoji(activity, title);
        }
        final TextView txtTitle = holder.title;
        txtTitle.setText(title);
        // Essence topics get a leading icon with 6dp padding; the else branch clears both so a
        // recycled row never keeps the icon.
        if (item.essence) {
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_topic_choicest, 0, 0, 0);
            int padding = CommonUtils.dpToPx(txtTitle.getContext(), 6.0F);
            txtTitle.setCompoundDrawablePadding(padding);
        } else {
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txtTitle.setCompoundDrawablePadding(0);
        }
        
        // 7.摘要
        if (holder.summary != null) {
            if (item.summary != null && item.summary.length() > 0) {
                holder.summary.setVisibility(View.VISIBLE);
                Spannable summary = new SpannableString(item.summary);
                if(EmojiHelper.containsEmoji(activity, item.summary)){
                    summary = EmojiHelper.replaceEmoji(activity, summary);
                }
                holder.summary.setText(summary);
            } else {
                holder.summary.setVisibility(View.GONE);
            }
        }

        // 8.配图
        bindImages(holder, item);

        // 9.活动时间
        if (holder.note != null) {
            // The range is shown only when both updateTime and lastReplyTime are positive, with
            // both formatted into the opactivity_time_range_pattern string.
            if (item.updateTime > 0 && item.lastReplyTime > 0) {
                String noteText = resources.getString(R.string.opactivity_time_range_pattern,
                        timeFormat.format(new Date(item.updateTime)), timeFormat.format(new Date(item.lastReplyTime)));
                holder.note.setText(noteText);
                holder.note.setVisibility(View.VISIBLE);
            } else {
                holder.note.setVisibility(View.GONE);
            }
        }

        // 10.评论数量
        if (holder.replyCount != null) {
            holder.replyCount.setText(String.valueOf(item.replyCount));
        }

        // 11.点赞个数
        bindLikeButton(holder.likeButton, item);

        // 12.评论列表
        bindCommentList(holder, item);
    }

    /**
     * Shows viewCount as the like count and picks the liked or unliked icon from item.top; the
     * item is stored as the tag so onClick can tell which topic was tapped.
     */
    private void bindLikeButton(TextView likeButton, TopicItem item) {

        if (likeButton == null) {
            return;
        }

        // 点赞个数
        likeButton.setText(String.valueOf(item.viewCount));
        likeButton.setTag(item);
        // 图标
        likeButton.setCompoundDrawablesWithIntrinsicBounds(
                item.top ? R.drawable.ic_post_liked : R.drawable.ic_post_like, 0, 0, 0);
        likeButton.setOnClickListener(this);
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        case R.id.like: {
            // The tag set in bindLikeButton supplies the item; the flag and icon are flipped
            // locally at once, then LikeUtil is given the topic id, the item's platform, 0 and the
            // new state.
            TopicItem item = (TopicItem) view.getTag();
            item.top = !item.top;
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(item.top ? R.drawable.ic_post_liked
                    : R.drawable.ic_post_like, 0, 0, 0);
            LikeUtil.likeOrUnlike(item.topicId, item.platform, 0, item.top);
            
        }
            break;
        default:
            break;
        }
    }

    private void bindCommentList(TopicViewHolder holder, TopicItem item) {

        // The comment area is skipped when the layout has neither a stub nor an inflated list, or
        // the item has no comments; an already inflated list is then hidden so a recycled row
        // drops its old comments.
        if ((holder.commentStub == null && holder.commentList == null) || item.tagList == null || item.tagList.isEmpty()) {

            if (holder.commentList != null) {
                holder.commentList.setVisibility(View.GONE);
            }

        } else {

            // Inflates the stub on first use, then hides every existing row before binding, so
            // rows beyond this item's comment count stay hidden.
            holder.inflateComments();
            holder.commentList.setVisibility(View.VISIBLE);
            hideChildren(holder.commentList);
            bindCommentRows(holder, item);
        }
    }

    /**
     * Fills one existing child row per comment, in list order; comments beyond the number of child
     * rows are not shown, and no rows are added.
     */
    private void bindCommentRows(TopicViewHolder holder, TopicItem item) {

        int count = item.tagList.size();
        for (int i = 0; i < count; i++) {
            ContentInfo info = (ContentInfo) item.tagList.get(i);
            if (i < holder.commentList.getChildCount()) {
                View row = holder.commentList.getChildAt(i);
                row.setVisibility(View.VISIBLE);
                TextView content = (TextView) row.findViewById(android.R.id.text1);
                int color = activity.getResources().getColor(R.color.color_99);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // Builds "name : avatarUrl" and colours everything before the first colon; for
                // name "Ann" and text "hi" the string is "Ann : hi", the colon sits at index 4, so
                // "Ann " gets the color_99 span. A colon inside the name ends the span early.
                String text = info.name + " : " + info.avatarUrl;
                int colonPosition = text.indexOf(":");
                Spannable nickename = new SpannableString(text);
                nickename.setSpan(span, 0, colonPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The emoji check runs on the whole text, and the coloured spannable is what gets
                // passed for replacement.
                content.setText(EmojiHelper.containsEmoji(activity, text) ? EmojiHelper.replaceEmoji(activity, nickename) : nickename);
            }
        }
    }

    private void hideChildren(ViewGroup parent) {
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 设置话题配图
     * @param holder 本地控件
     * @param item 数据项
     */
    protected void bindImages(TopicViewHolder holder, TopicItem item) {
        // A single image takes priority: it is used when the layout has an image stub or view and
        // nickname is non-empty, with nickname passed as the image URL. The gallery is tried only
        // otherwise, and with neither, both areas are hidden.
        if ((holder.imageStub != null || holder.image != null) && item.nickname != null && item.nickname.length() > 0) {
            bindImage(holder, item.nickname);
        } else if ((holder.galleryStub != null || holder.galleryContainer != null) && item.imageUrls != null
                && item.imageUrls.length > 0) {
            bindGallery(holder, item.imageUrls);
        } else {
            if (holder.galleryContainer != null) {
                holder.galleryContainer.setVisibility(View.GONE);
            }
            if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示单张配图，并隐藏图集与摘要
     * @param holder 本地控件
     * @param url 图片地址
     */
    private void bindImage(TopicViewHolder holder, String url) {

        // Inflates the image stub on first use; after that the holder keeps the inflated
        // ImageView.
        holder.inflateImage();

        holder.image.setVisibility(View.VISIBLE);
        // Loads through the shared image cache with a placeholder drawable, then hides the gallery
        // and the summary so only the picture shows.
        ImageCacheManager.getCache().displayImage(holder.image, url, R.drawable.icon_imageviewer_normal);

        if (holder.galleryContainer != null) {
            holder.galleryContainer.setVisibility(View.GONE);
        }
        if (holder.summary != null) {
            holder.summary.setVisibility(View.GONE);
        }
    }

    /**
     * 创建简要样式的列表项 {@link LiteViewHolder}
     */
    protected View createLiteView(TopicItem item, int position, View view, ViewGroup parent) {
        LiteViewHolder holder;
        // Same recycling pattern as createTopicView, with a LiteViewHolder as the tag.
        if (view == null) {
            view = inflateLiteLayout();
            holder = new LiteViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (LiteViewHolder) view.getTag();
        }

        bindLite(item, holder);
        return view;
    }

    /**
     * 绑定简要样式的数据到控件
     */
    protected void bindLite(TopicItem item, LiteViewHolder holder) {
        // Same emoji handling as the detailed title; the compact layout must have a title view,
        // while the avatar is optional.
        Spannable title = new SpannableString(item.title);
        if(EmojiHelper.containsEmoji(activity, item.title)){
            title = EmojiHelper.replaceEmoji(activity, title);
        }
        holder.titleView.setText(title);
        
        if (holder.avatar != null) {
            AppUtils.loadThumbnail(holder.avatar, item.avatarUrl, R.drawable.user_default_avatar);
        }
    }

    /**
     * 加载简要样式的布局
     */
    protected View inflateLiteLayout() {
        return inflater.inflate(R.layout.topic_list_item_lite, null);
    }
    
    private void bindGallery(TopicViewHolder holder, String[] urls) {
        // Creates the helper lazily, then stores the container it returns in the holder, so the
        // next bind of this row passes it back along with the stub.
        if (galleryFactory == null) {
            galleryFactory = new GalleryHelper(activity);
        }

        holder.galleryContainer = galleryFactory.setImageUrlArray(holder.galleryStub, holder.galleryContainer, urls);
        if (holder.image != null) {
            holder.image.setVisibility(View.GONE);
        }
    }
}
