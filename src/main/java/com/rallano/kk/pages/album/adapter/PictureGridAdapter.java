/*
 * Feeds a sticky-header picture grid one page at a time. appendItems and prependItems sort each
 * batch with AlbumPicTimeComparator and give every picture a header id shared by all pictures with
 * the same uploadTime, so the grid groups them under one time header. While more pages may exist,
 * getCount adds empty slots after the pictures. Rendering such a slot shows a PlaceholderView and
 * calls the LoadMoreListener. reachedEnd, prepended, headerIdMap and nextHeaderId are shared
 * across these calls, and an append of a first page resets them.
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
import com.rallano.kk.pages.album.model.AlbumPic;
import com.rallano.kk.pages.album.model.AlbumPicTimeComparator;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PictureGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private List items = new ArrayList();
	private LoadMoreListener loadMoreListener;
	private Context context;
	/**
	 * Set when an empty page or a page of fewer than 21 pictures arrives. It stops both the
	 * padding slots and the load-more calls.
	 */
	private boolean reachedEnd;
	
	/**
	 * Next header id to hand out; ids start at 1 and grow by one for each new uploadTime.
	 */
	private int nextHeaderId = 1;
	/**
	 * Maps an uploadTime string to its header id, so pictures with the same time in later pages
	 * join the existing group.
	 */
	private Map headerIdMap = new HashMap();
	private List selectedItems = new ArrayList();
	/**
	 * Set by prependItems so that the first empty slot seen afterwards does not start loading;
	 * isLoadMoreSlot clears it.
	 */
	private boolean prepended;
	/** 每一天的图片占据的网格数，为了保证时间Header能够顶在第一个， 所以要预留出其它位置的空格 */
	private int groupCount;
	/**
	 * Header id of the last picture passed to getHeaderId, reused for the padding slots.
	 */
	private int lastHeaderId;
	
	public PictureGridAdapter(Context context) {
		this.context = context;
	}
	
	public void setSelected(List selectedItems) {
		this.selectedItems = selectedItems;
		notifyDataSetChanged();
	}
	
	/**
	 * A first page resets the paging and grouping state before anything is added. The passed list
	 * itself is sorted in place by assignHeaderIds.
	 */
	public void appendItems(List items, boolean isFirstPage) {
		if (isFirstPage) {
			reachedEnd = false;
			nextHeaderId = 1;
			headerIdMap.clear();
			prepended = false;
			this.items.clear();
		}
		
		// An empty page marks the end without changing the items. The argument must be non-null
		// here.
		if (items.isEmpty()) {
			reachedEnd = true;
			notifyDataSetChanged();
			return;
		}
		
		// 得到每一天得分组id，用于给头部添加粘性
		assignHeaderIds(items);
		this.items.addAll(items);
		// 加载一页后根据返回结果如果diff偏小，则可能表示已经到了最后一页了
		if (items.size() < 21) {
			reachedEnd = true;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Sorts the list in place, then walks it setting ap.index. A known uploadTime reuses its id,
	 * and a new one takes nextHeaderId and restarts groupCount at 1. For example, on an empty map
	 * the times A, A, B get indexes 1, 1, 2 and leave groupCount at 1.
	 */
	private void assignHeaderIds(List items) {
		Collections.sort(items, new AlbumPicTimeComparator());
		ListIterator<AlbumPic> it = items.listIterator();
		while (it.hasNext()) {
			AlbumPic ap = it.next();
			String time = ap.uploadTime;
			if (!headerIdMap.containsKey(time)) {
				ap.index = nextHeaderId;
				headerIdMap.put(time, nextHeaderId);
				++nextHeaderId;
				groupCount = 1;
			} else {
				ap.index = (Integer) headerIdMap.get(time);
				++groupCount;
			}
		}
	}

	/**
	 * Removal relies on AlbumPic equality. The remaining pictures are then re-sorted and
	 * renumbered from 1, so the header ids run without gaps.
	 */
	public void removeItems(List items) {
		if (items != null && !items.isEmpty()) {
			this.items.removeAll(items);
			// 重新给分组编号
			nextHeaderId = 1;
			headerIdMap.clear();
			assignHeaderIds(this.items);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Numbers the batch against the existing map, so a time already present keeps its header id.
	 * The sorted batch goes in front of all current items without re-sorting the whole list.
	 */
	public void prependItems(List items) {
		if (items != null && !items.isEmpty()) {
			assignHeaderIds(items);
			prepended = true;
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 得到图片路径列表
	 */
	public ArrayList getPaths() {
		// Returns one url per picture, in current item order, so each path's index matches its
		// grid position.
		int count = items.size();
		ArrayList paths = new ArrayList(count);
		for (int i=0; i < count; ++i) {
			paths.add(((AlbumPic)items.get(i)).url);
		}
		return paths;
	}
	
	/**
	 * 根据图片路径找出图片对象
	 */
	public AlbumPic findByPath(String path) {
		// Linear scan that returns the first picture whose url equals path, or null. path must not
		// be null.
		int count = items.size();
		for (int i=0; i < count; ++i) {
			AlbumPic p = (AlbumPic) items.get(i);
			if (path.equals(p.url)) {
				return p;
			}
		}
		return null;
	}
	
	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	@Override
	public int getCount() {
		int count;
		if (items == null || items.size() == 0) {
			count = 0;
		} else {
			if (reachedEnd) {
				count = items.size();
			} else {
				count = items.size();
				// 末尾补齐占位格子
				int mod = groupCount % 3;
				if (mod == 0) {
					count += 1;
				} else {
					count += (3 - mod + 1);
				}
			}
		}
		return count;
	}

	public AlbumPic getItemAt(int idx) {
		// Returns null instead of throwing for the padding positions; the rest of the adapter uses
		// that null to detect them.
		if (idx < 0 || idx >= items.size()) {
			return null;
		}
		return (AlbumPic) items.get(idx);
	}

	@Override
	public Object getItem(int idx) {
		return getItemAt(idx);
	}

	@Override
	public long getItemId(int idx) {
		return 0;
	}

	@Override
	public View getView(int idx, View v, ViewGroup vg) {
		AlbumPic ap = getItemAt(idx);
		// isLoadMoreSlot runs first and may call the listener, so merely rendering a padding slot
		// requests the next page.
		if (!isLoadMoreSlot(idx) && ap != null) {
			// A recycled PlaceholderView is not reused for a picture, because it lacks the image
			// and checkbox children.
			if (v == null || v instanceof PlaceholderView) {
				v = LayoutInflater.from(context).inflate(R.layout.multi_image_selector_item, null);
			}
			ImageView photo = (ImageView) v.findViewById(R.id.image);
			CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
			
			cb.setChecked(isSelected(ap));
			// A url containing "http" goes through the network loader with a gray placeholder; any
			// other value is loaded as a local path.
			if (ap.url.contains("http")) {
				AppUtils.loadLargeImage(photo, ap.url, R.color.color_gray);
			} else {
				LocalImageLoader.getInstance().displayImage(photo, ap.url);
			}
		} else {
			// Each padding slot gets a new placeholder, whether or not it started a load.
			v = new PlaceholderView(this, context);
		}
		return v;
	}
	
	/**
	 * Uses List.contains, so AlbumPic.equals decides whether a picture is selected.
	 */
	private boolean isSelected(AlbumPic item) {
		return selectedItems.contains(item);
	}
	
	/**
	 * 在后面获取不到相片时自动检查是否还有更多图片了
	 */
	private boolean isLoadMoreSlot(int position) {
		boolean isLoadMoreSlot;
		// A slot starts loading only when it has no picture, more pages may exist and no prepend
		// is pending. An empty slot seen while prepended only clears the flag, so the next empty
		// slot loads.
		if (getItemAt(position) == null && !reachedEnd && !prepended) {
			isLoadMoreSlot = true;
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		} else {
			isLoadMoreSlot = false;
			if (getItemAt(position) == null) {
				prepended = false;
			}
		}
		return isLoadMoreSlot;
	}

	@Override
	public long getHeaderId(int idx) {
		long id;
		// A padding slot reports the id of the picture queried last. When positions are asked in
		// order, the filler cells stay under the preceding group, for example id 4.
		if (getItemAt(idx) == null) {
			// 空格子沿用上一个分组
			id = lastHeaderId;
		} else {
			id = getItemAt(idx).index;
			lastHeaderId = getItemAt(idx).index;
		}
		return id;
	}

	@Override
	public View getHeaderView(int idx, View v, ViewGroup vg) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.view_album_picture_time_header, null);
		}
		TextView tvHeader = (TextView) v.findViewById(R.id.tv_stick_header);
		// Reads the picture at idx, so header views may only be requested at positions that hold a
		// picture.
		tvHeader.setText(getItemAt(idx).uploadTime);
		return v;
	}

}
