/*
 * Shows each taken-part topic item as a row with the item's avatar, nickname and post time, its
 * content as title, the topic title as summary and the topic picture as cover. It reuses
 * TakePartAdapter's row and body layouts, with TopicHolder looking up the same view ids.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.personal.model.TakepartItem;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

/*
 * 我参与的话题
 * */
public class TopicAdapter extends DataListAdapter{

	public TopicAdapter(PageActivity activity, List items) {
		super(activity,items);
	}
	
	@Override
	public long getItemId(int position) {
		// postTime doubles as the row id, so items posted at the same time share an id; a missing
		// item gives 0.
		TakepartItem topicItem = (TakepartItem) getItem(position);
		return topicItem==null ? 0 : topicItem.postTime;
	}
	@Override
	protected void addBodyLayout(ViewGroup container) {
		//与参与事件共用子项布局
		inflater.inflate(R.layout.dynamic_take_part_list_item_body, container);
	}
	@Override
	protected View createView() {
		return inflater.inflate(R.layout.dynamic_take_part_list_item,null);
	}

	@Override
	protected void bindHolder(ItemViewHolder holder, Object item) {
		bindTopicItem(holder, (TakepartItem) item);
	}
	protected void bindTopicItem(ItemViewHolder holder,TakepartItem item){
		TopicHolder topicHolder = (TopicHolder) holder;
		//显示用户昵称
		topicHolder.nickName.setText(item.nickName);
		topicHolder.comeFrom.setVisibility(View.GONE);
		AppUtils.loadThumbnail(topicHolder.avatar, item.logoUrl, R.drawable.user_default_avatar);
		bindTime(topicHolder.publishTime, item.postTime);
		// Content goes into the title slot and the topic title into the summary, the reverse of
		// the field names.
		bindTextOrHide(holder.title,item.content);
		bindText(holder.summary,item.topicTitle);
		AppUtils.loadLargeImage(topicHolder.topicCover, item.pictureUrl, R.drawable.user_default_avatar_big);
	}
	@Override
	protected ItemViewHolder createHolder(View convertView) {
		return new TopicHolder(this, convertView);
	}
}
