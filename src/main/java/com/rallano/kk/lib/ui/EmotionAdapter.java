/*
 * Grid adapter that shows one emotion per cell as a fixed-height, centred ImageView. Cells whose
 * tag has no name or path are blank placeholders, except that the last cell shows a delete icon
 * when showDelete is set. Each view carries its EmotionTag, so click handling can read it back.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.common.emotion.EmotionTag;

import java.util.List;

class EmotionAdapter extends BaseAdapter {
	
	Context		context;
	List		items;
	final int	itemHeight;
	boolean		showDelete;
	
	final EmotionSelector selector;
	
	EmotionAdapter(EmotionSelector selector, Context context, List items, int itemHeight) {
		this.selector	=	selector;
		this.context	=	context;
		this.items		=	items;
		this.itemHeight	=	itemHeight;
	}
	
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View ret = convertView;

		// Views are recycled, so every branch below must reset both the image and the visibility.
		if (convertView == null) {
			ret = this.createImageView();
		}

		ImageView iv = (ImageView) ret;
		
		EmotionTag tag = (EmotionTag) this.getItem(position);
		
		// A tag missing either its name or its path is a filler slot with no bitmap to draw.
		if (tag.name == null || tag.path == null) {
			// Only the final slot can become the delete button, and only when setShowDelete(true)
			// was called; other fillers stay INVISIBLE so the grid keeps their space.
			if (position == getCount() - 1 && this.showDelete) {
				iv.setImageResource(R.drawable.emotion_delete);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.INVISIBLE);
			}
		} else {
			iv.setImageBitmap(tag.toBitmap(context));
			iv.setVisibility(View.VISIBLE);
		}

		// The tag is set on every view, placeholders included.
		iv.setTag(tag);
		return ret;
	}

	private ImageView createImageView() {
		ImageView iv = new ImageView(context);
		// Width fills the column; height is the fixed itemHeight given at construction.
		iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,itemHeight));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return iv;
	}
}
