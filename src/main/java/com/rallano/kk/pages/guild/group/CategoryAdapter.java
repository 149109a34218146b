/*
 * Lists the categories of a GroupCategoryPage, one text row each, showing CategoryItem.getName.
 * Rows are inflated from the supplied context and reuse a CategoryViewHolder kept in the row's
 * tag.
 */
package com.rallano.kk.pages.guild.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;

class CategoryAdapter extends BaseAdapter {

	final GroupCategoryPage organizationPage;
	private Context context;
	
	/**
	 * A raw list whose entries must all be CategoryItem, because getView casts each one.
	 */
	protected List  categories;
	
	
	public CategoryAdapter(GroupCategoryPage organizationPage,Context context, List categories) {
        this.organizationPage = organizationPage;
        this.context = context;
        this.categories = categories;
    }

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? 0 : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.page_guild_organization_category_select_item, null);
			// Only new rows create a holder; recycled rows read theirs back from the tag below.
			holder = new CategoryViewHolder(this); 
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
        
        // An entry that is not a CategoryItem throws ClassCastException here.
        CategoryItem item= (CategoryItem)getItem(position);
        holder.nameView.setText(item.getName());
		return convertView;
	}

}
