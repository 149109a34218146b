/*
 * Binds post items to rows and handles taps on each row's like button. bindPost fills the author,
 * time, title, content, comment count and like state, and passes the post's image URLs only as a
 * gallery. A tap flips the item's liked flag and icon in place and reports it through LikeUtil;
 * updateLikeState changes the flag and count for matching items and refreshes the list.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.LikeUtil;
import com.rallano.kk.pages.comment.TopicType;
import com.rallano.kk.pages.personal.model.PostItem;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

/*
 * 动态页面帖子列表对应的适配器，同时处理点赞按钮的点击
 * */
public class PostAdapter extends DataListAdapter implements View.OnClickListener{

	public PostAdapter(PageActivity activity, List items) {
		super(activity,items);
	}
	
	@Override
	public long getItemId(int position) {
		PostItem postItem = (PostItem) getItem(position);
		return postItem==null ? 0 : postItem.topicId;
	}
	
	@Override
	protected View createView() {
		return inflater.inflate(R.layout.dynamic_post_list_item,null);
	}

	@Override
	protected void bindHolder(ItemViewHolder holder, Object item) {
		bindPost(holder, (PostItem) item);
	}

	protected void bindPost(ItemViewHolder holder,PostItem item){
		PostHolder postHolder = (PostHolder) holder;
		//显示用户昵称
		postHolder.nickName.setText(item.nickName);
		postHolder.comeFrom.setVisibility(View.GONE);
		AppUtils.loadThumbnail(postHolder.avatar, item.logoUrl, R.drawable.user_default_avatar);
		bindTime(postHolder.publishTime, item.postTime);
		String pageTitle = item.title;
		//分享相册的帖子标题显示为"我分享的图片"
		if(item.barType == 3 && item.type == TopicType.ALBUM_TYPE){
			pageTitle = "我分享的图片";
		}
		bindTextOrHide(holder.title, pageTitle);
		bindText(holder.summary, item.content);
		bindCount(holder.count, item.commentCount);
		bindLike(holder.like,item);
		String[] imageUrlArray = null;
		if(item.imageUrls != null && !item.imageUrls.isEmpty()){
			imageUrlArray = (String[]) item.imageUrls.toArray(new String[0]);
		}
		// The single URL is always null here, so posts with images show the gallery and posts
		// without images hide the image views.
		bindImages(holder, null, imageUrlArray);
	}
	
	public void bindLike(TextView likeTextView, PostItem item){
		if(likeTextView==null){
			return;
		}
		likeTextView.setText(String.valueOf(item.likeCount));
		// The item is stored on the view so onClick can recover it; because rows are recycled,
		// each bind overwrites it with the current item.
		likeTextView.setTag(item);
		likeTextView.setCompoundDrawablesWithIntrinsicBounds(item.liked ? R.drawable.ic_post_liked : R.drawable.ic_post_like, 0, 0, 0);
		likeTextView.setOnClickListener(this);
	}
	/**
	 * 给我的点赞列表更新状态
     * @param likeSuccess 新的点赞状态
	 **/
	public void updateLikeState(long topicId, boolean likeSuccess){
		// Every matching item is changed, not only the first; with likeSuccess true a count of 5
		// becomes 6, and with false it becomes 4.
		int size = items.size();
		for(int i = 0; i < size; ++i){
			PostItem item = (PostItem) items.get(i);
			if(item.topicId == topicId){
				//更新对应的点赞记录
				item.liked = likeSuccess;
				if(likeSuccess){
					item.likeCount++;
				}else{
					item.likeCount--;
				}
			}
		}
		//更新列表
		notifyDataSetChanged();
	}
	
	@Override
	protected ItemViewHolder createHolder(View convertView) {
		return new PostHolder(this, convertView);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.like:
			PostItem item = (PostItem) v.getTag();
			//更新按钮显示状态
			item.liked = !item.liked;
			TextView tv = (TextView) v;
			tv.setCompoundDrawablesWithIntrinsicBounds(item.liked ? R.drawable.ic_post_liked : R.drawable.ic_post_like, 0, 0, 0);
			LikeUtil.likeOrUnlike(item.topicId, item.userId, 0, item.liked);
			break;
		}
	}
}
