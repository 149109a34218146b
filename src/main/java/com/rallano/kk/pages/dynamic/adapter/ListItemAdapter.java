/*
 * Base Android list adapter that turns each element of items into a recycled row: on first use
 * getView builds the row, its body layout and a holder, and on every call it passes the holder and
 * item to the subclass's bindHolder. Protected helpers fill text, times, counts and images, and
 * hide views that have nothing to show; a null items list shows no rows.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.gallery.GalleryHelper;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

public abstract class ListItemAdapter extends BaseAdapter{

	protected List items;
	protected PageActivity activity;
	protected Resources resources;
	protected LayoutInflater inflater;
	/**
	 * Created on the first gallery bind and then reused for all rows.
	 */
	protected GalleryHelper gridBuilder;

	public ListItemAdapter(PageActivity activity,List items){
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.resources = activity.getResources();

		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list give null instead of throwing.
		return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A new row is built in this order: row view, then the body inflated into layout_extend,
		// then the holder, so the holder's lookups also find views added by the body; the holder
		// is stored as the tag for recycling.
		if(convertView==null){
			convertView=createView();
			addBodyLayout((ViewGroup) convertView.findViewById(R.id.layout_extend));
			holder = createHolder(convertView);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries its holder, so no lookups are repeated.
			holder=(ItemViewHolder) convertView.getTag();
		}
		bindHolder(holder,getItem(position));
		return convertView;
	}
	protected abstract ItemViewHolder createHolder(View convertView);
	protected abstract View createView();
	protected abstract void bindHolder(ItemViewHolder holder,Object item);
	protected void addBodyLayout(ViewGroup container){
		inflater.inflate(R.layout.dynamic_topic_list_item_body, container);
	}

	/**
	 * 绑定标题或内容，如果将要显示的字符串无效或为空，则隐藏控件。如果将要显示的控件为null，则直接忽略
	 */
	protected void bindText(TextView view, String text) {
		if (view == null){
			return;
		}
		if (!TextUtils.isEmpty(text)) {
			Spannable span = new SpannableString(text);
			if (EmojiHelper.containsEmoji(activity, text)) {
				span = EmojiHelper.replaceEmoji(activity, span);
			}
			view.setText(span);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	/**
	 * 绑定时间，如果时间不大于0，则隐藏时间显示
	 */
	protected void bindTime(TextView view, long time) {
		if(view == null){
			return;
		}
		// Zero or negative times hide the view instead of showing a formatted age.
		if (time > 0) {
			view.setText(DateUtil.formatTimeAgo(time));
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	protected void bindTextOrHide(TextView view, String text) {
		if (view == null){
			return;
		}
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			Spannable span = new SpannableString(text);
			if (EmojiHelper.containsEmoji(activity, text)) {
				span = EmojiHelper.replaceEmoji(activity, span);
			}
			view.setText(span);
			view.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Unlike the text helpers, this never changes visibility, so a count of 0 is shown as "0".
	 */
	public void bindCount(TextView view,int count){
		if(view==null){
			return;
		}
		view.setText(String.valueOf(count));
	}
	/**
	 * 绑定消息的图片，可能是单个图片也可能是多个图片
	 */
	protected void bindImages(ItemViewHolder holder,String singleImageUrl,String[] imageUrlArray){
		//单个图片
		if((holder.imageStub != null || holder.image != null) && !TextUtils.isEmpty(singleImageUrl) && singleImageUrl.length()>0){
			bindSingleImage(holder,singleImageUrl);
		}else if((holder.galleryStub != null || holder.gallery != null) && imageUrlArray != null && imageUrlArray.length > 0){
			bindGallery(holder,imageUrlArray);
		}else{
			//不存在图片资源，那么就隐藏图片显示控件
			if(holder.gallery != null){
				holder.gallery.setVisibility(View.GONE);
			}
			if(holder.image != null){
				holder.image.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The summary is hidden too and stays hidden until a later bindText on this holder shows it
	 * again.
	 */
	private void bindSingleImage(ItemViewHolder holder,String singleImageUrl){
		holder.inflateImage();
		holder.image.setVisibility(View.VISIBLE);
		//获取图片使用默认的图标
		ImageCacheManager.getCache().displayImage(holder.image, singleImageUrl, R.drawable.icon_imageviewer_normal);
		//隐藏图集和摘要
		if(holder.gallery != null){
			holder.gallery.setVisibility(View.GONE);
		}
		if(holder.summary != null){
			holder.summary.setVisibility(View.GONE);
		}
	}
	private void bindGallery(ItemViewHolder holder,String[] imageUrlArray){
		if(gridBuilder==null){
			gridBuilder=new GalleryHelper(activity);
		}
		// The returned gallery view is kept in the holder and passed back on later binds of this
		// row.
		holder.gallery = gridBuilder.setImageUrlArray(holder.galleryStub, holder.gallery, imageUrlArray);
		if(holder.image != null){
			holder.image.setVisibility(View.GONE);
		}
	}
}
