/*
 * Feeds FansMemberPage's list from either the full fans list or the search results, choosing by
 * whether the page's keyword is empty. It binds each fan's JSON object into a recycled row. In
 * delete mode each row shows a button that starts the removal dialog for its position.
 */
package com.rallano.kk.pages.guild2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class FanListAdapter extends BaseAdapter
{

    final FansMemberPage page;

    FanListAdapter(FansMemberPage fm)
    {
        super();
        page = fm;
    }

    /**
     * An empty keyword reads fans and any other keyword reads searchResults; a null list counts as
     * zero rows. getItem uses the same rule, so counts and items always come from one list.
     */
    public int getCount()
    {
        int count = 0;
        if (page.keyword.equals(""))
        {
            if (page.fans != null)
                count = page.fans.size();
        } else
        if (page.searchResults != null)
            count = page.searchResults.size();
        return count;
    }

    public Object getItem(int i)
    {
        Object obj = null;
        if (page.keyword.equals(""))
        {
            if (page.fans != null)
                obj = page.fans.get(i);
        } else
        if (page.searchResults != null)
            obj = page.searchResults.get(i);
        return obj;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent)
    {
        FanViewHolder holder ;
        // A row is inflated only when none is recycled. The holder stored in its tag avoids
        // repeating the findViewById calls.
        if (view == null)
        {
            view = LayoutInflater.from(page.getActivity()).inflate(R.layout.guild_member_list_item, null);
            holder = new FanViewHolder(page);
            holder.catalogText = (TextView)view.findViewById(R.id.tv_catalog);
            holder.avatarView = (ImageView)view.findViewById(R.id.iv_member_icon);
            holder.nicknameText = (TextView)view.findViewById(R.id.tv_member_nickname);
            holder.titleText = (TextView)view.findViewById(R.id.tv_title);
            holder.contributeText = (TextView)view.findViewById(R.id.tv_contri_value);
            holder.setButton = (Button)view.findViewById(R.id.btn_guild_set);
            holder.featsText = (TextView)view.findViewById(R.id.tv_feats_value);
            view.setTag(holder);
        } else
        {
            holder = (FanViewHolder)view.getTag();
        }
        // getItem returns null when the backing list is null, and then the row keeps its earlier
        // contents.
        JSONObject obj = (JSONObject)getItem(position);
        if (obj != null)
        {
            holder.nicknameText.setText(obj.optString("nick_name"));
            AppUtils.loadThumbnail(holder.avatarView, obj.optString("picture_url"), R.drawable.user_default_avatar);
            int uid = obj.optInt("user_id");
            // While searching, the title line shows the search label instead of the fan's title.
            // Otherwise privilege 1 gets a default title text and a different color from other
            // members.
            if (!showKeywordTitle(holder, page.keyword, uid))
            {
                if (obj.optInt("guild_privilege") != 1)
                {
                    holder.titleText.setText(obj.optString("title"));
                    holder.titleText.setTextColor(page.getActivity().getResources().getColor(R.color.color_99));
                } else
                {
                    holder.titleText.setText(obj.optString("title", "\u961F\u957F"));
                    holder.titleText.setTextColor(page.getActivity().getResources().getColor(R.color.color_7f));
                }
            }
            holder.contributeText.setText((new StringBuilder()).append("\u8D21\u732E: ").append(obj.optInt("contribute")).toString());
            holder.featsText.setText((new StringBuilder()).append("\u529F\u52CB: ").append(obj.optInt("feat")).toString());
            // A new listener is made on each bind, so a recycled row's button always carries its
            // current position.
            if (page.mode == 1)
            {
                holder.setButton.setVisibility(View.VISIBLE);
                holder.setButton.setOnClickListener(new RemoveClickListener(this, position));
                holder.setButton.setText("删除");
            } else
            {
                holder.setButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * When keyword is non-empty, fills the title with label_search_keyword formatted with the user
     * id and returns true. Otherwise it leaves the title alone and returns false.
     */
    private boolean showKeywordTitle(FanViewHolder holder, String keyword, int uid)
    {
        if (!TextUtils.isEmpty(keyword))
        {
            String s = holder.titleText.getContext().getString(R.string.label_search_keyword, new Object[] {
                uid
            });
            holder.titleText.setText(s);
            holder.titleText.setVisibility(View.VISIBLE);
            return true;
        } else
        {
            return false;
        }
    }
}
