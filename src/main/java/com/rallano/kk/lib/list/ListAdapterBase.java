package com.rallano.kk.lib.list;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over a list that is stored as given. A null list counts as empty.
 */
public abstract class ListAdapterBase extends BaseAdapter {
    private Context context = null;

    public Context getContext() {
        return context;
    }
    
    protected List items2 = null;
    
	public ListAdapterBase(Context context, List items2) {
		super();
		this.context = context;
		this.items2 = items2;
	}
	
	@Override
	public int getCount() {
		return items2 == null ? 0 : items2.size();
	}

	@Override
	public Object getItem(int position) {
		return items2 == null ? 0 : items2.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items move.
		return position;
	}

}
