/*
 * Base adapter over a shared list: it supplies the count, the items and position-based ids, and
 * leaves row views to subclasses.
 */
package com.rallano.kk.lib.list;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase extends BaseAdapter {
    private Context context = null;

    public Context getContext() {
        return context;
    }
    
    /**
     * Kept by reference, so changes to the caller's list show up after notifyDataSetChanged.
     */
    protected List items = null;
    
	public ListAdapterBase(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change when rows move.
		return position;
	}

}
