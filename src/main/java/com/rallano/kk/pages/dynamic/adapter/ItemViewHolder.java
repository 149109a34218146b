/*
 * Looks up a row's common views once, when the row view is first created, so ListItemAdapter can
 * rebind them on each reuse; the image is inflated lazily from its stub, and the gallery field is
 * filled in later by ListItemAdapter.
 */
package com.rallano.kk.pages.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

/**
 * 主要完成子项的初始化(初始化相关的Stub)和部分数据的绑定(由ListItemAdapter进行)
 */
public class ItemViewHolder {
	final ListItemAdapter owner;
	
	public TextView title;
	public TextView summary;
	public ViewStub imageStub;
	public ViewGroup gallery;
	public ViewStub galleryStub;
	public ImageView image;
	public TextView count;
	public TextView like;
	
	protected ItemViewHolder(ListItemAdapter owner, View convertView) {
		this.owner = owner;
		
		this.title = (TextView) convertView.findViewById(R.id.title);
		this.summary = (TextView) convertView.findViewById(R.id.summary);
		this.imageStub = (ViewStub) convertView.findViewById(R.id.layout_image);
		this.galleryStub = (ViewStub) convertView.findViewById(R.id.layout_gallery);
		this.count = (TextView) convertView.findViewById(R.id.count);
		this.like = (TextView) convertView.findViewById(R.id.like);
	}

	/**
	 * Inflates the image stub only on first use; after that the stub has left the view tree, so
	 * the null check keeps it from being inflated a second time.
	 */
	void inflateImage(){
		if(image == null){
			image = (ImageView) imageStub.inflate();
		}
	}
}
