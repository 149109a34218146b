/*
 * Adapts the page's phrase strings to a ListView, with each row a TextView built in code. Until
 * setPhrases gives a list, or while it is null, the adapter reports no rows. setPhrases does not
 * notify the list, so the caller must call notifyDataSetChanged afterwards, as
 * UpdatePhraseListRunnable does.
 */
package com.rallano.kk.pages.chat.phrase;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;

final class PhraseAdapter extends BaseAdapter {
    final PhrasePage page;

    PhraseAdapter(PhrasePage page) {
        super();
        this.page = page;
    }

    public int getCount() {
        if (phrases == null)
            return 0;
        else
            return phrases.size();
    }

    public Object getItem(int position) {
        return getPhrase(position);
    }

    /**
     * The position doubles as the id, since phrases have no other key.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when no list is set; otherwise position must be within the list.
     */
    public String getPhrase(int position) {
        if (phrases != null)
            return (String) phrases.get(position);
        else
            return null;
    }

    public View getView(int position, View convertView, ViewGroup container) {
        // Recycled views are reused as is. Every view this adapter hands out comes from
        // createView, so the cast to TextView holds.
        View view = convertView;
        if (view == null)
            view = createView();
        String phrase = getPhrase(position);
        ((TextView) view).setText(phrase);
        return view;
    }

    /**
     * Builds a centered, full-width row whose text size, color, padding and minimum height all
     * come from resources.
     */
    private View createView() {
        TextView view = new TextView(page.context);
        // COMPLEX_UNIT_PX matches the pixel size read from the dimension.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, page.context.getResources()
                .getDimensionPixelSize(R.dimen.phrase_list_text_size));
        view.setTextColor(page.context.getResources().getColor(
                R.color.color_72));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int padding = page.context.getResources().getDimensionPixelSize(
                R.dimen.phrase_list_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setMinHeight(page.context.getResources().getDimensionPixelSize(
                R.dimen.phrase_list_min_height));
        return view;
    }

    public void setPhrases(List phrases) {
        this.phrases = phrases;
    }

    private List phrases;
}
