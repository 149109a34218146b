/*
 * Feeds the guild member list from GuildMemberPage's state. With an empty keyword it shows
 * page.members, otherwise page.searchResults. Each row binds nickname, avatar, title, contribution
 * and feats from a JSONObject, plus one action button whose label, visibility and listener depend
 * on page.manageMode and on privileges. Button taps go back to the page through
 * DeleteMemberClickListener or SetHeadClickListener with the row position.
 */
package com.rallano.kk.pages.guild;

import android.content.Context;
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

class MemberListAdapter extends BaseAdapter {

    final GuildMemberPage page;
    boolean searching = false;

    MemberListAdapter(GuildMemberPage guildMemberPage) {
        page = guildMemberPage;
    }

    @Override
    public int getCount() {
        int result = 0;
        // page.keyword must be non-null, because equals is called on it. getItem uses the same
        // test, so the count and the items always come from the same list.
        if (page.keyword.equals("")) {
            if (page.members != null) {
                result = page.members.size();
            }
        } else if (page.searchResults != null) {
            result = page.searchResults.size();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        JSONObject item = null;
        if (page.keyword.equals("")) {
            if (page.members != null) {
                // Entries are cast to JSONObject, so both lists must hold only JSONObject values.
                item = (JSONObject) page.members.get(position);
            }
        } else {
            if (page.searchResults != null) {
                item = (JSONObject) page.searchResults.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        MemberViewHolder holder;
        // A new row stores its MemberViewHolder in its tag and a recycled row reuses it. Anything
        // that varies per member must be set on every bind, which is why every branch below sets
        // the button visibility.
        if (view == null) {
            view = LayoutInflater.from(page.getActivity()).inflate(R.layout.guild_member_list_item, null);
            holder = new MemberViewHolder(page);
            holder.catalogView = (TextView) view.findViewById(R.id.tv_catalog);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_member_icon);
            holder.nicknameView = (TextView) view.findViewById(R.id.tv_member_nickname);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.contributionView = (TextView) view.findViewById(R.id.tv_contri_value);
            holder.setButton = (Button) view.findViewById(R.id.btn_guild_set);
            holder.featsView = (TextView) view.findViewById(R.id.tv_feats_value);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        JSONObject item = (JSONObject) getItem(position);
        if (item != null) {
            holder.nicknameView.setText(item.optString("nick_name"));
            // Shows the default avatar drawable as the fallback image for the thumbnail.
            AppUtils.loadThumbnail(holder.avatarView, item.optString("picture_url"),
                    R.drawable.user_default_avatar);
            int uid = item.optInt("user_id");
            // In search mode the title view shows label_search_keyword formatted with the member's
            // user_id, and the privilege-based title and colour below are skipped.
            boolean searching = bindSearchTitle(holder, page.keyword, uid);
            if (!searching) {
                // A member with privilege 1 gets color_7f and falls back to the default title text
                // when the title key is absent. Everyone else gets color_99 and the plain title.
                if (item.optInt("guild_privilege") != 1) {
                    holder.titleView.setText(item.optString("title"));
                    int color = page.getActivity().getResources().getColor(R.color.color_99);
                    holder.titleView.setTextColor(color);
                } else {
                    int color = page.getActivity().getResources().getColor(R.color.color_7f);
                    holder.titleView.setTextColor(color);
                    holder.titleView.setText(item.optString("title", "队长"));
                }
            }
            // optInt yields 0 when the key is missing, so such a row shows a value of 0.
            holder.contributionView.setText("贡献: " + item.optInt("contribute"));
            holder.featsView.setText("功勋: " + item.optInt("feat"));

            int guild_privilege = item.optInt("guild_privilege");
            // A privilege 1 row never shows the button. Mode 0 hides it. Mode 1 shows delete
            // unless both the row member and the viewing user have privilege 3. Mode 3 shows
            // set-title, and any other mode hides it.
            if (guild_privilege != 1) {
                if (page.manageMode == 0) {
                    holder.setButton.setVisibility(View.GONE);
                } else if (page.manageMode == 1) {
                    holder.setButton.setVisibility(View.VISIBLE);
                    if ((guild_privilege == 3)
                            && page.userInfo.guildPrivilege == 3) {
                        holder.setButton.setVisibility(View.GONE);
                    } else {
                        holder.setButton.setOnClickListener(new DeleteMemberClickListener(this, position));
                        holder.setButton.setText("删除");
                    }
                } else if (page.manageMode == 3) {
                    holder.setButton.setVisibility(View.VISIBLE);
                    // The title handed on is whatever the title view holds after binding, so in
                    // search mode it is the formatted search label.
                    String title = holder.titleView.getText().toString().trim();
                    holder.setButton.setOnClickListener(new SetHeadClickListener(this, position, title));
                    holder.setButton.setText("设置头衔");
                } else {
                    holder.setButton.setVisibility(View.GONE);
                }
            } else {
                holder.setButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private boolean bindSearchTitle(MemberViewHolder holder, String word, int uid) {
        // TextUtils.isEmpty treats null and an empty keyword alike; the result tells getView
        // whether search mode applies.
        boolean searching = TextUtils.isEmpty(word) == false;
        if (searching) {
            Context context = holder.titleView.getContext();
            String format = context.getString(R.string.label_search_keyword, uid);
            holder.titleView.setText(format);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        return searching;
    }

}
