/*
 * Shows each liked-topic item as a row that says your topic was liked, with the item's avatar,
 * nickname and time, the topic title as summary and the topic's cover image. It uses its own row
 * and body layouts, which TopicAdapter shares, together with TakePartHolder.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.personal.model.LikeMeItem;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

/**
 * 动态中赞了我的话题子项
 *
 */
public class TakePartAdapter extends DataListAdapter{

	public TakePartAdapter(PageActivity activity, List items) {
		super(activity,items);
	}
	
	@Override
	public long getItemId(int position) {
		// createTime doubles as the row id, so two items with the same time share an id; a missing
		// item gives 0.
		LikeMeItem likeMeItem=(LikeMeItem) getItem(position);
		return likeMeItem==null ? 0 : likeMeItem.createTime;
	}
	@Override
	protected void addBodyLayout(ViewGroup container) {
		inflater.inflate(R.layout.dynamic_take_part_list_item_body, container);
	}
	@Override
	protected View createView() {
		return inflater.inflate(R.layout.dynamic_take_part_list_item,null);
	}

	@Override
	protected void bindHolder(ItemViewHolder holder, Object item) {
		bindTakePart(holder, (LikeMeItem) item);
	}
	protected void bindTakePart(ItemViewHolder holder,LikeMeItem item){
		TakePartHolder takePartHolder = (TakePartHolder) holder;
		//显示用户昵称
		takePartHolder.nickName.setText(item.nickName);
		takePartHolder.comeFrom.setVisibility(View.GONE);
		AppUtils.loadThumbnail(takePartHolder.avatar, item.avatarUrl, R.drawable.user_default_avatar);
		bindTime(takePartHolder.publishTime, item.createTime);
		// The title is fixed text; the item's own title goes into the summary.
		bindTextOrHide(holder.title, "赞了你的话题");
		bindText(holder.summary, item.title);
		//加载被点赞话题对应的封面图
		AppUtils.loadLargeImage(takePartHolder.topicCover, item.imgUrl, R.drawable.user_default_avatar_big);
	}
	@Override
	protected ItemViewHolder createHolder(View convertView) {
		return new TakePartHolder(this, convertView);
	}
}
