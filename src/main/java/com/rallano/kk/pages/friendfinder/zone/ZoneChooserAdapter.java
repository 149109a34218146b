/*
 * Feeds an expandable list of zones, where each entry of the groups list is a GroupItems holding
 * one Group header and a list of Item children. Counts and lookups treat a null groups list, a
 * null entry or a null items list as empty, so the list just shows fewer rows. A row view is
 * inflated only when none is offered for reuse, and its text is refreshed from the model on every
 * bind.
 */
package com.rallano.kk.pages.friendfinder.zone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.friendfinder.model.Group;
import com.rallano.kk.pages.friendfinder.model.GroupItems;
import com.rallano.kk.pages.friendfinder.model.Item;

import java.util.List;

/**
 * 职责：<BR>
 * 1)分组展开<BR>
 */
public class ZoneChooserAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Raw list whose elements are cast to GroupItems on every read; positions must be in range,
	 * since List.get throws otherwise.
	 */
	private List groups = null;
	
	public ZoneChooserAdapter(Context context, List groups){
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
	}
	
	@Override
    public int getGroupCount() {
	    return groups != null ? groups.size() : 0;
    }
 
	@Override
    public int getChildrenCount(int groupPosition) {
	    return groups != null && groups.get(groupPosition) != null && ((GroupItems)groups.get(groupPosition)).getItems() != null ?
	    		((GroupItems)groups.get(groupPosition)).getItems().size()
	    		 : 0;
    }
 
	@Override
    public Object getGroup(int groupPosition) {
	    return getGroupItem(groupPosition);
    }
 
	@Override
    public Object getChild(int groupPosition, int childPosition) {
	    return getChildItem(groupPosition, childPosition);
    }
	
	/**
	 * Returns null for a null list or a null entry, so the views can skip setting text.
	 */
	public Group getGroupItem(int groupPosition) {
	    return groups != null && groups.get(groupPosition) != null ? ((GroupItems)groups.get(groupPosition)).getGroup() : null;
    }
	
	public Item getChildItem(int groupPosition, int childPosition) {
	    return groups != null && groups.get(groupPosition) != null && ((GroupItems)groups.get(groupPosition)).getItems() != null ?
	    		(Item) ((GroupItems)groups.get(groupPosition)).getItems().get(childPosition) : null;
    }
 
	@Override
    public long getGroupId(int groupPosition) {
	    // Ids are just positions and hasStableIds is false, so a group's id changes when it moves.
	    return groupPosition;
    }
 
	@Override
    public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
    }
 
	@Override
    public boolean hasStableIds() {
	    return false;
    }
 
	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled convertView is reused as is and only its
			// contents change.
			convertView = this.inflater.inflate(R.layout.page_friend_finder_choose_zone_group, null);
		}

		// A fresh holder is built on every call and looks its views up by id each time.
		ZoneGroupHolder holder = new ZoneGroupHolder(this);
		holder.titleView = ((TextView) convertView.findViewById(R.id.tv_group_name));
		holder.indicatorView = ((ImageView) convertView.findViewById(R.id.iv_expanded));
		
		if (getGroupItem(groupPosition) != null) {
			holder.titleView.setText(getGroupItem(groupPosition).getName());
		}
		
		// The arrow image tracks the expanded state: up when open, down when closed.
		if (isExpanded) {
			holder.indicatorView.setImageResource(R.drawable.indicator_up);
		} else {
			holder.indicatorView.setImageResource(R.drawable.indicator_down);
		}
		
		return convertView;
    }
 
	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	    if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.page_friend_finder_choose_zone_item, null);
		}

		ZoneItemHolder holder = new ZoneItemHolder(this);
		holder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));

		if (getChildItem(groupPosition, childPosition) != null) {
			holder.nameView.setText(getChildItem(groupPosition, childPosition).getName());
		}
		
		return convertView;
    }

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	    // Every child row accepts clicks.
	    return true;
    }
}
