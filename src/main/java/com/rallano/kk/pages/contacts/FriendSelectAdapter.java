/*
 * Supplies the rows of the friend selection list from a raw list of FriendItem objects. Each row
 * is inflated once and its views are cached in a ViewHolder stored as the row's tag. Sections are
 * keyed by the character code of each catalog's first character. A row shows its catalog header
 * only when it is the first row of its section. The owning FriendSelectPage is read for its
 * single-selection flag. The list can be swapped through updateItems, which triggers a redraw.
 */
package com.rallano.kk.pages.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class FriendSelectAdapter extends BaseAdapter implements SectionIndexer
{
    final FriendSelectPage page;
    /**
     * Holds FriendItem objects and is cast on every access. Rows of one catalog must be adjacent
     * for the header logic to hold.
     */
    private List items = null;

    private Context context;

    public FriendSelectAdapter(FriendSelectPage friendSelectPage, 
    		Context context, 
    		List items)
    {
    	super();
    	page = friendSelectPage;
    	this.context = context;
        this.items = items;
    }

    @Override
	public int getCount()
    {
        return items.size();
    }

    @Override
	public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
	public long getItemId(int index) {
        return index;
    }

    public void updateItems(List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
	public View getView(int index, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        FriendItem friendItem = (FriendItem) items.get(index);

        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.page_friend_select_list_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.tv_catalog);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_logo);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // In single-selection mode the checkbox is hidden, so rows act as plain taps.
        if (page.singleMode) {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // show the catalog header only on the first item of each section
        int section = getSectionForPosition(index);
        // Example: catalogs ["A","A","B"] give sections 65, 65, 66. getPositionForSection(65)
        // returns 0 and getPositionForSection(66) returns 2, so headers show on rows 0 and 2 only.
        if (index == getPositionForSection(section))
        {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(friendItem.getCatalog());
        }
        else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        // The catalog text is kept as a tag even when the header is hidden.
        viewHolder.catalogView.setTag(friendItem.getCatalog());
        viewHolder.nameView.setText(((FriendItem) items.get(index)).getName());
        AppUtils.loadThumbnail(viewHolder.avatarView,
        		((FriendItem) items.get(index)).getAvatarUrl(), 
        		R.drawable.user_default_avatar);
        return view;
    }

    @Override
	public int getPositionForSection(int i)
    {
        // Linear scan from the top, so the result is the first matching row. getView calls this
        // once per row, which costs time proportional to the list length on every bind.
        for(int j = 0; j < getCount(); j++) {
            String s = ((FriendItem) items.get(j)).getCatalog();
            // The catalog's first character is upper-cased and then compared with the section
            // code.
            if(s.toUpperCase().charAt(0) == i)
                return j;
        }
        // This value is returned when no row matches. SectionLetterListener checks for it before
        // scrolling.
        return -1;
    }

    @Override
	public int getSectionForPosition(int index)
    {
        // Returns the raw character code without upper-casing it.
        return ((FriendItem) items.get(index)).getCatalog().charAt(0);
    }

    @Override
	public Object[] getSections() {
        // No section labels are supplied, so sections exist only as character codes.
        return null;
    }
}
