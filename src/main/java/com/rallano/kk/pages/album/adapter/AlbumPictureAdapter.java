/*
 * Feeds a sticky-header picture grid. Pages of PictureItem arrive through addPictures or
 * prependPictures, are sorted with PictureDateComparator and given one section id per distinct
 * date, and are kept in one flat list that getView, getHeaderId and getHeaderView index by
 * position. While more pages may follow, getCount adds cells past the real items. Rendering such a
 * cell shows a LoadPlaceView and may ask the LoadMoreListener for the next page. Selection is only
 * displayed, read from the list given to setSelectedItems.
 */
package com.rallano.kk.pages.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.image.LocalImageLoader;
import com.rallano.kk.lib.ui.stickyGridHeaders.StickyGridHeadersSimpleAdapter;
import com.rallano.kk.pages.album.model.PictureDateComparator;
import com.rallano.kk.pages.album.model.PictureItem;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlbumPictureAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private Context context;
	/**
	 * Flat list in display order; positions at or beyond its size are padding cells.
	 */
	private List<PictureItem> items = new ArrayList<PictureItem>();

	/**
	 * Set by prependPictures; while true, the first padding cell rendered clears it instead of
	 * requesting another page.
	 */
	private boolean reachedEnd;
	/**
	 * Id for the next date not yet in sectionIds; ids start at 1 and rise in first-seen order.
	 */
	private int nextSectionId = 1;
	private Map<String, Integer> sectionIds = new HashMap<String, Integer>();
	private List<PictureItem> selectedItems = new ArrayList<PictureItem>();
	private LoadMoreListener listener;
	/**
	 * True once a page comes back empty or with fewer than 21 items; it stops padding and
	 * load-more requests.
	 */
	private boolean allLoaded;
	/**
	 * Section of the latest real position passed to getHeaderId, reused for padding cells.
	 */
	private int lastSectionId;
	/**
	 * Items seen since the last new date, carried across batches; getCount uses it to fill out the
	 * last row.
	 */
	private int sectionCount;

	public AlbumPictureAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept, not copied, so later changes to it show after the next refresh.
	 */
	public void setSelectedItems(List<PictureItem> selectedItems) {
		this.selectedItems = selectedItems;
		this.notifyDataSetChanged();
	}

	/**
	 * With reset, all paging and section state is dropped before the batch is added.
	 */
	public void addPictures(List<PictureItem> pictureItems, boolean reset) {
		if (reset) {
			allLoaded = false;
			nextSectionId = 1;
			sectionIds.clear();
			reachedEnd = false;
			items.clear();
		}
		if (pictureItems.isEmpty()) {
			allLoaded = true;
			notifyDataSetChanged();
		} else {
			// Sorting happens on the caller's list, so the batch is appended already in date
			// order.
			assignSectionIds(pictureItems);
			items.addAll(pictureItems);
			// 不足一页，说明已全部加载
			if (pictureItems.size() < 21) {
				allLoaded = true;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Sorts the list in place, then gives each item its date's id, creating ids for unseen dates.
	 * Example: dates A, A, B on an empty map give ids 1, 1, 2 and leave sectionCount at 1.
	 */
	private void assignSectionIds(List<PictureItem> pictureItems) {
		Collections.sort(pictureItems, new PictureDateComparator());
		for (ListIterator<PictureItem> it = pictureItems.listIterator(); it.hasNext(); ) {
			PictureItem item = it.next();
			String date = item.date;
			if (!sectionIds.containsKey(date)) {
				item.sectionId = nextSectionId;
				sectionIds.put(date, nextSectionId++);
				sectionCount = 1;
			} else {
				item.sectionId = sectionIds.get(date);
				sectionCount++;
			}
		}
	}

	public void removePictures(List<PictureItem> removedItems) {
		if (removedItems != null && !removedItems.isEmpty()) {
			// Ids are rebuilt from 1 over the remaining items, which also re-sorts the main list
			// in place.
			items.removeAll(removedItems);
			nextSectionId = 1;
			sectionIds.clear();
			assignSectionIds(items);
			notifyDataSetChanged();
		}
	}

	public void prependPictures(List<PictureItem> pictureItems) {
		if (pictureItems != null && !pictureItems.isEmpty()) {
			assignSectionIds(pictureItems);
			reachedEnd = true;
			items.addAll(0, pictureItems);
			notifyDataSetChanged();
		}
	}

	public ArrayList<String> getPaths() {
		int size = items.size();
		ArrayList<String> list = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) {
			list.add(items.get(i).path);
		}
		return list;
	}

	public PictureItem findByPath(String path) {
		int size = items.size();
		PictureItem item;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (path.equals(item.path)) {
				return item;
			}
		}
		return null;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * @return 占位后的总数
	 */
	@Override
	public int getCount() {
		int count = 0;

		if (items != null && items.size() != 0) {

			if (allLoaded) {
				count = items.size();
			} else {
				// Rounds sectionCount up to a multiple of 3 and adds one cell; e.g. 50 items with
				// sectionCount 7 give residual 1, so 3 cells are added for 53.
				count = items.size();
				int residual = sectionCount % 3;
				if (residual == 0) {
					count += 1;
				} else {
					count += 3 - residual + 1;
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getPictureAt(position);
	}

	public PictureItem getPictureAt(int position) {
		// Padding positions yield null, which the view and header methods use to recognise them.
		return position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureItem item = getPictureAt(position);
		View rv;
		ImageView imageView;
		CheckBox checkBox;

		// isLoadPlaceholder runs first and may fire onLoadMore; a null item still gets a
		// placeholder when that check returns false.
		if (isLoadPlaceholder(position) || item == null) {
			// 加载更多时的占位视图
			rv = new LoadPlaceView(this, context);
		} else {
			// A recycled LoadPlaceView lacks the image and checkbox children, so the item layout
			// is inflated instead.
			if (convertView == null || convertView instanceof LoadPlaceView) {
				rv = LayoutInflater.from(context).inflate(R.layout.multi_image_selector_item, null);
			} else {
				rv = convertView;
			}
			imageView = (ImageView) rv.findViewById(R.id.image);
			checkBox = (CheckBox) rv.findViewById(R.id.checkbox);
			checkBox.setChecked(isSelected(item));

			// Any path containing "http" goes to AppUtils.loadLargeImage; all others go to
			// LocalImageLoader.
			if (item.path.contains("http")) {
				AppUtils.loadLargeImage(imageView, item.path, R.color.color_gray);
			} else {
				LocalImageLoader.getInstance().displayImage(imageView, item.path);
			}
		}
		return rv;
	}

	private boolean isSelected(PictureItem item) {
		return selectedItems.contains(item);
	}

	/**
	 * For a padding position while more may load and reachedEnd is clear, calls onLoadMore on
	 * every call and returns true. With reachedEnd set, clears it and returns false, so the next
	 * padding position triggers the load.
	 */
	private boolean isLoadPlaceholder(int position) {
		if (getPictureAt(position) == null && !allLoaded && !reachedEnd) {
			if (listener != null)
				listener.onLoadMore();
			return true;
		}

		if (getPictureAt(position) == null) {
			reachedEnd = false;
		}
		return false;
	}

	@Override
	public long getHeaderId(int position) {
		// 占位项沿用上一个分组的id
		if (getPictureAt(position) == null) {
			// Relies on positions being queried in ascending order, so this still holds the
			// preceding real item's section.
			return lastSectionId;
		} else {
			lastSectionId = getPictureAt(position).sectionId;
			return lastSectionId;
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_album_picture_time_header, null);
		}
		((TextView) view.findViewById(R.id.tv_stick_header))
				.setText(getPictureAt(position).date);

		return view;
	}

	public static class LoadPlaceView extends View {
		final AlbumPictureAdapter adapter;

		public LoadPlaceView(AlbumPictureAdapter adapter, Context context) {
			super(context);
			this.adapter = adapter;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Width is the full size from the width spec; height is fixed to the margin_120dp
			// dimension whatever the parent asks.
			setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), getResources().getDimensionPixelSize(R.dimen.margin_120dp));
		}
	}
}
