/*
 * Adapter that shows the owner page's members as JSONObject rows. It reads
 * GuildMemberSelectPage.members directly on every call rather than keeping its own copy. Each row
 * gets a nickname, a contribution count and an avatar thumbnail, and its checkbox is ticked when
 * the owner reports that member as selected.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.account.CommonViewHolder;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class MemberSelectAdapter extends BaseAdapter {

	final GuildMemberSelectPage owner;

	MemberSelectAdapter(GuildMemberSelectPage page) {
		super();
		owner = page;
	}
	
	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public int getCount() {
		// A null members list counts as empty, so the list shows no rows.
		return owner.members == null ? 0 : owner.members.size();
	}
	
	public JSONObject getMember(int position) {
		return (JSONObject) owner.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder vh = CommonViewHolder.get(owner.getActivity(), convertView, null,
				R.layout.team_member_select_list_item);
		JSONObject js = getMember(position);
		vh.setText(R.id.tv_member_nickname, js.optString("nick_name"));
		vh.setText(R.id.tv_guild_contribute, "贡献: " + js.optInt("contribute"));
		ImageView iv = (ImageView) vh.getView(R.id.iv_member_icon);
		AppUtils.loadThumbnail(iv, js.optString("picture_url"),
				R.drawable.user_default_avatar);
		
		//勾选状态
		CheckBox checkbox = (CheckBox) vh.getView(R.id.checkbox);
		// findSelectedIndex returns a negative value for an unselected member. The checkbox is set
		// in both branches because a recycled view still holds the previous row's check state.
		if (owner.findSelectedIndex(js) >= 0) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

		return vh.getConvertView();
	}

}
