/*
 * Adapter for the online-user list that also handles row taps and each row's message button.
 * Tapping a row reveals that row's button and hides the one shown before, which is tracked in
 * lastSelected. Tapping the button sends the row's UserInfo, stored in the button's tag, to the
 * page listener.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

class OnlineUserAdapter extends BaseAdapter
        implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * The owning page supplies the listener that receives the chosen user.
     */
    final OnlineUserPage page;
    private LayoutInflater inflater;
    protected List users;
    /**
     * The message button currently shown, or null before the first row tap.
     */
    private View lastSelected;

    OnlineUserAdapter(OnlineUserPage page, Context context, List users) {
        this.page = page;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? 0 : (Serializable) users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        UserViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_floating_online_user_list_item, null);
            holder = new UserViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_default_icon);
            holder.smsButton = (Button) view.findViewById(R.id.btn_sms);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        UserInfo userInfo = (UserInfo) getItem(position);
        holder.nameView.setText(userInfo.nickName);
        // The button carries its row's user in its tag, so onClick needs no position lookup. It is
        // hidden on every bind so a recycled row does not keep another row's revealed button.
        holder.smsButton.setTag(userInfo);
        holder.smsButton.setVisibility(View.INVISIBLE);
        holder.smsButton.setOnClickListener(this);

        AppUtils.loadThumbnail(
                holder.avatarView, userInfo.logoUrl, R.drawable.ic_avatar_group_for_float);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only one button is shown at a time: the last revealed one is hidden before the tapped
        // row's button is shown.
        if (lastSelected != null) {
            lastSelected.setVisibility(View.GONE);
        }
        if (view.getTag() != null && view.getTag() instanceof UserViewHolder) {
            UserViewHolder holder = (UserViewHolder) view.getTag();
            holder.smsButton.setVisibility(View.VISIBLE);
            lastSelected = holder.smsButton;
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a UserInfo trigger the event, and the listener is read from the
        // page at click time.
        if (v.getTag() != null && v.getTag() instanceof UserInfo) {
            UserInfo user = (UserInfo) v.getTag();
            if (page.listener != null) {
                page.listener.onEvent(user);
            }
        }
    }
}
