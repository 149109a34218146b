/*
 * Turns a list of TopicInfo posts into list rows and sends row clicks to a PostActionListener.
 * Each row shows an avatar, a name, the content text, a floor or pinned label and a time, plus an
 * optional image gallery and an inline preview of comments. getItemViewType picks one of four row
 * types from whether a post has images or tags and whether it has comments. The type decides if
 * the comment stub is inflated when the row is created and if images are bound. The adapter is
 * itself the click listener for every clickable row view, and onClick reads the post, reply or
 * user id that binding stored in the view's tag. The list-changing methods edit the held posts
 * list and then call notifyDataSetChanged.
 */
package com.rallano.kk.pages.thread;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.gallery.GalleryHelper;
import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostListAdapter extends BaseAdapter implements OnClickListener {
	private PageActivity activity;
	/**
	 * Holds TopicInfo entries. setPosts and addPosts can take over the caller's list object, so
	 * later inserts and removals change that same list.
	 */
	private List posts;
	private LayoutInflater inflater;
	private CommentBinder replyBinder;
	/**
	 * Created the first time bindImages gets a non-empty list, then shared by all rows.
	 */
	private GalleryHelper galleryAdapter;
	/**
	 * 5 * 60 * 1000 = 300000 ms. Posts younger than this show "刚刚" instead of a formatted time.
	 */
	private final int recentThresholdMillis = 5 * 60 * 1000;// 5分钟
	private PostActionListener actionListener;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Read only in bindPost. The setter does not notify, so rows already on screen change only
	 * when they are bound again.
	 */
	private boolean showAdminActions = false;
	
	@Override
	public Object getItem(int position) {
		return getPost(position);
	}
	
	public PostListAdapter(PageActivity activity, CommentBinder replyBinder) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.replyBinder = replyBinder;
	}
	
	public void setShowAdminActions(boolean showAdminActions) {
		this.showAdminActions = showAdminActions;
	}

	/**
	 * Empties the list object held before, then takes over the new one.
	 */
	public void setPosts(List posts) {
		if (this.posts != null) {
			this.posts.clear();
			this.posts = null;
		}
		this.posts = posts;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the current list, or takes over the given list if none is held yet.
	 */
	public void addPosts(List posts) {
		if (this.posts != null) {
			this.posts.addAll(posts);
		} else {
			this.posts = posts;
		}
		notifyDataSetChanged();
	}
	
	/** Inserts the post right after the pinned posts. */
	public void insertPost(TopicInfo post) {
		if (this.posts != null) {
			// Counts pinned posts anywhere in the list. With 2 pinned posts the new post goes to
			// index 2, which is right after them only when pinned posts sit at the front.
			int pinnedcount = 0;
			for (TopicInfo topic : (List<TopicInfo>)posts) {
				if (topic.pinned) {
					pinnedcount ++;
				}
			}
			this.posts.add(pinnedcount, post);
		} else {
			this.posts = new ArrayList<TopicInfo>();
			this.posts.add(post);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by equals. A null post is ignored.
	 */
	public void removePost(TopicInfo post) {
		if (post != null) {
			posts.remove(post);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return posts == null ? 0 : posts.size();
	}
	
	public TopicInfo getPost(int position) {
		if (posts == null || position > getCount()) {
			return null;
		}
		return (TopicInfo) posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (posts == null) {
			return 0;
		}
		TopicInfo thread = (TopicInfo) posts.get(position);
		return thread == null ? 0 : thread.topicId;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the four values 0 to 3 from getItemViewType, so that a recycled row is reused
		// only for a post with the same layout shape.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		TopicInfo thread = getPost(position);
		// A post counts as having images when images or tags are non-null, even if empty. For
		// example, images non-null and comments null give type 1.
		boolean hasImage = thread.images != null || thread.tags != null;
		boolean hasArgv = thread.comments != null;
		if (hasImage && hasArgv) {
			return 3;
		} else if (hasImage) {
			return 1;
		} else if (hasArgv) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		PostViewHolder holder = null;
		// A new row fills a PostViewHolder once; recycled rows get it back from the tag.
		if (convertView == null) {
			holder = new PostViewHolder(this);
			convertView = inflater.inflate(R.layout.view_activity_post_item_base, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.avatar.setOnClickListener(this);
			holder.steppedOn = (ImageView) convertView.findViewById(R.id.stepped_on);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.userName.setOnClickListener(this);
			holder.guildName = (TextView) convertView.findViewById(R.id.tv_guild_name);
			holder.floorIndex = (TextView) convertView.findViewById(R.id.tv_index);
			holder.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.topBadge = (TextView) convertView.findViewById(R.id.tv_set_top);
			holder.galleryStub = (ViewStub) convertView.findViewById(R.id.layout_gallery);
			ViewStub contentStub = (ViewStub) convertView.findViewById(R.id.layout_comment_list);
			// The comment stub is inflated only for types 2 and 3, so holder.commentList is
			// non-null only there, and bindPost relies on that.
			if (viewType == 2 || viewType == 3) {
				holder.commentList = (ViewGroup) contentStub.inflate();
				holder.commentList.setPadding(0, 0, 0, 0);
				hideCommentList(holder.commentList);
			}
			holder.replyButton = (TextView) convertView.findViewById(R.id.btn_post);
			holder.replyButton.setOnClickListener(this);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
			holder.deleteButton.setOnClickListener(this);
			holder.topButton = (TextView) convertView.findViewById(R.id.btn_top);
			holder.topButton.setOnClickListener(this);
			holder.divider = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}
		TopicInfo post = getPost(position);
		// sortOrder is overwritten with the current position on every bind; bindComments copies it
		// into each reply's floor.
		post.sortOrder = position;
		bindPost(holder, post);
		if (viewType == 1 || viewType == 3) {
			bindImages(holder, post);
		}
		// The divider is hidden only under the last row.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Fills the shared row views and sets the tags that onClick reads: avatar and name get
	 * post.categoryId, and the three buttons get the post itself.
	 */
	private void bindPost(PostViewHolder holder, TopicInfo post) {
		AppUtils.loadThumbnail(holder.avatar, post.content, R.drawable.user_default_avatar);
		holder.avatar.setTag(post.categoryId);
		holder.userName.setText(post.title);
		holder.userName.setTag(post.categoryId);

		if (!TextUtils.isEmpty(post.coverUrl)) {
			holder.guildName.setText("战队:" + post.coverUrl);
			holder.guildName.setVisibility(View.VISIBLE);
		} else {
			holder.guildName.setVisibility(View.GONE);
		}
		
		
		holder.replyButton.setTag(post);
		holder.deleteButton.setTag(post);
		holder.topButton.setTag(post);
		// A post whose topicId is 0 gets all three action buttons disabled.
		holder.replyButton.setEnabled(post.topicId != 0);
		holder.topButton.setEnabled(post.topicId != 0);
		holder.deleteButton.setEnabled(post.topicId != 0);
		
		if (showAdminActions) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.topButton.setVisibility(View.VISIBLE);
			if (post.pinned) {
				holder.topButton.setText("取消置顶");
			} else {
				holder.topButton.setText("置顶");
			}
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.topButton.setVisibility(View.GONE);
		}

		// Emoji codes in post.author are replaced with spans only when EmojiHelper finds some.
		if (EmojiHelper.containsEmoji(activity, post.author)) {
			SpannableStringBuilder temp = new SpannableStringBuilder(post.author);
			Spannable emojiContent = EmojiHelper.replaceEmoji(activity, temp);
			holder.content.setText(emojiContent);
		} else {
			holder.content.setText(post.author);
		}
		
		// A pinned post shows the badge instead of the floor. Otherwise a pageNum of 3 shows "3楼",
		// and 0 or less hides the floor label.
		if (post.pinned) {
			holder.topBadge.setVisibility(View.VISIBLE);
			holder.floorIndex.setVisibility(View.INVISIBLE);
		} else {
			holder.topBadge.setVisibility(View.INVISIBLE);
			if (post.pageNum > 0) {
				holder.floorIndex.setText(post.pageNum + "楼");
				holder.floorIndex.setVisibility(View.VISIBLE);
			} else {
				holder.floorIndex.setVisibility(View.INVISIBLE);
			}
		}
		
		// A post 299999 ms old shows "刚刚". At 300000 ms the timestamp is formatted as month-day
		// hour:minute, without the year.
		if (System.currentTimeMillis() - post.createTime < recentThresholdMillis) {
			holder.postTime.setText("刚刚");
		} else {
			String timeLabel = timeFormat.format(new Date(post.createTime));
			holder.postTime.setText(timeLabel);
		}
		
		if (holder.commentList != null) {
			bindComments(post, holder);
		}
		
		// steppedOn is shown only when status is 1.
		if (post.status == 1) {
			holder.steppedOn.setVisibility(View.VISIBLE);
		} else {
			holder.steppedOn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides every child and the container, so a recycled row starts blank; getCommentView makes
	 * visible again only the children it uses.
	 */
	private void hideCommentList(ViewGroup parent) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i ++) {
			parent.getChildAt(i).setVisibility(View.GONE);
		}
		parent.setVisibility(View.GONE);
	}
	
	/**
	 * Binds replies into the row's existing children in order and stops at the child count, since
	 * no child views are added.
	 */
	private void bindComments(TopicInfo post, PostViewHolder holder) {
		List argvList = post.comments;
		if (argvList != null && !argvList.isEmpty()) {
			hideCommentList(holder.commentList);
			final int count = holder.commentList.getChildCount();
			final int replySize = argvList.size();
			for (int i = 0; i < replySize; i ++) {
				CommentReply reply = (CommentReply) argvList.get(i);
				reply.floor = post.sortOrder;
				if (i < count) {
					TextView replyView = getCommentView(holder.commentList, i);
					replyBinder.bind(replyView, reply);
					replyView.setTag(reply);
					replyView.setOnClickListener(this);
				} else {
					break;
				}
			}
			
			// With 4 children and 3 replies, 3 >= 3, so child 3 becomes "更多回复". With 5 replies,
			// children 0 to 3 are bound and child 3 is then overwritten. With 2 replies, only
			// children 0 and 1 show.
			if (replySize >= count - 1) {
				// the last child becomes the "more replies" entry
				TextView mView = getCommentView(holder.commentList, count - 1);
				mView.setGravity(Gravity.CENTER);
				mView.setText("更多回复");
				mView.setTag(post);
				mView.setOnClickListener(this);
			}
			holder.commentList.setVisibility(View.VISIBLE);
		} else {
			holder.commentList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the child at position visible and returns its android.R.id.text1 TextView.
	 */
	public TextView getCommentView(ViewGroup parent, int position) {
		View childView = parent.getChildAt(position);
		childView.setVisibility(View.VISIBLE);
		return (TextView) childView.findViewById(android.R.id.text1);
	}
	
	/**
	 * Tags win over images. Tags go to setImageUris and images to setImageUrls, and the returned
	 * view is kept in the holder so later binds reuse it. With neither list filled, an existing
	 * gallery is hidden.
	 */
	private void bindImages(PostViewHolder holder, TopicInfo thread) {
		List tagimgList = thread.tags;
		List mainImages = thread.images;
		if (tagimgList != null && !tagimgList.isEmpty()) {
			if (galleryAdapter == null) {
				galleryAdapter = new GalleryHelper(activity);
			}
			holder.galleryView = galleryAdapter.setImageUris(holder.galleryStub, holder.galleryView, tagimgList);
		} else if (mainImages != null && !mainImages.isEmpty()) {
			if (galleryAdapter == null) {
				galleryAdapter = new GalleryHelper(activity);
			}
			holder.galleryView = galleryAdapter.setImageUrls(holder.galleryStub, holder.galleryView, mainImages);
		} else {
			if (holder.galleryView != null) {
				holder.galleryView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. text1 covers both reply previews and the "更多回复" entry, and
		// handleReplyClick tells them apart by tag type.
		switch (v.getId()) {
			case R.id.iv_avatar:
			case R.id.tv_name:
			{
				// The tag is the Integer set from post.categoryId in bindPost.
				int viewerId = (Integer) v.getTag();
				handleUserClick(viewerId);
			}
			
				break;
			case android.R.id.text1:// 回复
				handleReplyClick(v);
				break;
			case R.id.btn_post: {
				if (actionListener != null) {
					TopicInfo thread = (TopicInfo) v.getTag();
					actionListener.onReplyPost(thread);
				}
			}
			break;
			case R.id.btn_delete: {
				if (actionListener != null) {
					TopicInfo thread = (TopicInfo) v.getTag();
					actionListener.onDeletePost(thread);
				}
			}
			break;
			case R.id.btn_top: {
				if (actionListener != null) {
					TopicInfo thread = (TopicInfo) v.getTag();
					actionListener.onTopPost(thread);
				}
			}
			break;
		}
	}

	private void handleReplyClick(View v) {
		if (actionListener != null) {
			Object tag = v.getTag();
			if (tag instanceof TopicInfo) {
				// “更多回复”
				TopicInfo thread = (TopicInfo) tag;
				actionListener.onPostClick(thread);
			} else if (tag instanceof CommentReply) {
				// 回复列表点进去
				CommentReply reply = (CommentReply) tag;
				actionListener.onReplyItemClick(reply);
			}
		}
	}
	
	private void handleUserClick(int viewerId) {
		// Negative ids are dropped, while 0 is still passed on.
		if (actionListener != null && viewerId > -1) {
			actionListener.onUserClick(viewerId);
		}
	}

	/**
	 * Scans posts in order and stops at the first post whose comments held the id. It notifies
	 * only when a reply was removed.
	 */
	public void removeReply(long deletedId) {
		TopicInfo thread;
		List replies;
		final int postSize = posts.size();
		for (int i = 0; i < postSize; i ++) {
			 thread = (TopicInfo) posts.get(i);
			 replies = thread.comments;
			 if (replies != null && removeReplyFrom(deletedId, replies)) {
				 notifyDataSetChanged();
				 break;
			 }
		}
	}
	
	/**
	 * Removes only the first reply with a matching replyId and reports whether one was found.
	 */
	private boolean removeReplyFrom(long replyId, List replies) {
		boolean removed = false;
		final int replySize = replies.size();
		for (int j = 0; j < replySize; j ++) {
			CommentReply reply = (CommentReply) replies.get(j);
			if (reply.replyId == replyId) {
				replies.remove(j);
				removed = true;
				break;
			}
		}
		return removed;
	}

	/**
	 * With no listener set, every action click is ignored.
	 */
	public void setActionListener(PostActionListener l) {
		this.actionListener = l;
	}
}
