/*
 * Binds DraftItem rows into the drafts list. getView reuses row views through DraftViewHolder, and
 * bindDraft fills title, content and time. bindImages lazily inflates a gallery from the row's
 * ViewStub through one shared GalleryHelper. The post button carries its draft as a tag, and
 * onClick hands that draft to the DraftActionListener.
 */
package com.rallano.kk.pages.drafts;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.gallery.GalleryHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DraftListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Five minutes in milliseconds; drafts younger than this show a fixed relative label instead
	 * of a date.
	 */
	private final int recentWindowMs = 300*1000;
	
	private LayoutInflater inflater;
	private List items;
	private PageActivity activity;
	private GalleryHelper imageAdapter;
	private DraftActionListener listener;
	
	/**
	 * Month-day and 24-hour time, formatted in the device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	public DraftListAdapter(PageActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public DraftItem getDraft(int position) {
		DraftItem draft = null;
		if (items != null && position <= getCount()) {
			draft = (DraftItem) items.get(position);
		}
		return draft;
	}

	@Override
	public Object getItem(int position) {
		return getDraft(position);
	}

	@Override
	public long getItemId(int position) {
		if (items == null) {
			return 0;
		}
		DraftItem draft = (DraftItem) items.get(position);
		return draft == null ? 0 : draft.id;
	}
	
    @Override
	public int getViewTypeCount() {
		// Rows with an image list and rows without one are recycled as separate view types.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		DraftItem draft = getDraft(position);
		// A non-null but empty images list still counts as type 1; bindImages then hides the
		// gallery.
		boolean hasImages = draft.images != null;
		return hasImages ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftViewHolder vh;
		int type = getItemViewType(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_draft_list_item, null);
			
			vh = new DraftViewHolder(this);
			
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.time  = (TextView) convertView.findViewById(R.id.tv_post_time);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.divider = convertView.findViewById(R.id.view_divider);
			vh.postButton = (TextView) convertView.findViewById(R.id.btn_post);
			// One click listener serves all rows; the bound draft is found through the button's
			// tag.
			vh.postButton.setOnClickListener(this);
			vh.imageStub = (ViewStub) convertView.findViewById(R.id.layout_gallery);
			
			convertView.setTag(vh);
		} else {
			vh = (DraftViewHolder) convertView.getTag();
		}
		
		DraftItem item = getDraft(position);
		
		bindDraft(vh, item);
		if (type == 1) {
			bindImages(vh, item);
		}
		
		// Hides the divider under the final row only; recycled views get it back.
		boolean isLast = (position == getCount() - 1);
		if (isLast) {
			vh.divider.setVisibility(View.GONE);
		} else {
			vh.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private void bindDraft(DraftViewHolder vh, DraftItem draft) {
		String title = draft.title;
		// Types 1 and 2 get fixed text prefixes; any other type shows the bare title.
		if (draft.type == 1) {
			title = "回复 " + title;
		} else if (draft.type == 2) {
			title = "话题 " + title;
		}
		// Titles containing emoji are rebuilt as spans by EmojiHelper; other titles are set as
		// plain text.
		if (EmojiHelper.containsEmoji(activity, title)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(title);
			Spannable spannable = EmojiHelper.replaceEmoji(activity, builder);
			vh.title.setText(spannable);
		} else {
			vh.title.setText(title);
		}
		
        
        if (EmojiHelper.containsEmoji(activity, draft.content)) {
	        SpannableStringBuilder builder = new SpannableStringBuilder(draft.content);
			Spannable spannable = EmojiHelper.replaceEmoji(activity, builder);
	        vh.content.setText(spannable);
        } else {
	        vh.content.setText(draft.content);
        }
		
		vh.postButton.setTag(draft);
		
		long now = System.currentTimeMillis();
		// For example, a draft created 120000 ms ago is under 300000 and shows the recent label. A
		// future createTime gives a negative gap and also counts as recent.
		if (now - draft.createTime < recentWindowMs) {
			vh.time.setText("刚刚");
		} else {
			String time = dateFormat.format(new Date(draft.createTime));
			vh.time.setText(time);
		}
		// A recycled row that once showed a gallery rebinds it here, so a draft without images
		// hides the stale gallery.
		if (vh.imageContainer != null) {
			bindImages(vh, draft);
		}
	}
	
	private void bindImages(DraftViewHolder vh, DraftItem draft) {
		List images = draft.images;
		if (images == null || images.isEmpty()) {
			if (vh.imageContainer != null) {
				vh.imageContainer.setVisibility(View.GONE);
			}
			return;
		}
		
		// One GalleryHelper is created when first needed and shared by all rows.
		if (imageAdapter == null) {
			imageAdapter = new GalleryHelper(activity);
		}
		
		// The helper returns the container it used, which is kept on the holder and passed back on
		// the next bind.
		vh.imageContainer = imageAdapter.setImageUris(vh.imageStub, 
			vh.imageContainer, images);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post:
			if (listener != null) {
				listener.onPostClick((DraftItem) v.getTag());
			}
			break;
		default:
			break;
		}
	}

	public void setListener(DraftActionListener listener) {
		this.listener = listener;
	}
}
