/*
 * Renders one row per group JSON object. Each row shows the group name and logo, plus an optional
 * section header and a status icon. Section headers depend on comparing each row's group_privilege
 * with the previous row's. This only yields one header per section because GroupListPage sorts the
 * list by privilege 2, then 1, then 0. Rendering a row also copies the group's privilege into the
 * current user.
 */
package com.rallano.kk.pages.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class GroupListAdapter extends ListAdapterBase {
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context passed in.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());

    public GroupListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        GroupItemHolder holder = null;
        // A new row is inflated and its child views are cached in the holder only when no recycled
        // view is offered; recycled rows reuse their holder from the tag.
        if (v == null) {
            v = inflater.inflate(R.layout.page_personal_info_group_list_item, null);
            holder = new GroupItemHolder(this);
            holder.nameView = (TextView) v.findViewById(R.id.tv_name);
            holder.catalogView = (TextView) v.findViewById(R.id.tv_group_catalog);
            holder.logoView = (ImageView) v.findViewById(R.id.iv_default_icon);
            holder.forbidIconView = (ImageView) v.findViewById(R.id.iv_icon);
            v.setTag(holder);
        } else {
            holder = (GroupItemHolder) v.getTag();
        }

        JSONObject group = (JSONObject) getItem(position);
        holder.nameView.setText(group.optString("group_name"));

        int privilege = group.optInt("group_privilege");
        // Headers appear only where the privilege changes. Example: privileges [2,2,1,0] give
        // "我创建的群" at row 0, "我管理的群" at row 2 and "我加入的群" at row 3. A first row with privilege 1 or
        // 0 gets no header.
        if(position == 0) {
            if (privilege == 2) {
                holder.catalogView.setText("我创建的群");
                holder.catalogView.setVisibility(View.VISIBLE);
            } else {
            	holder.catalogView.setVisibility(View.GONE);
            }
        } else {
            int lastPrivilege = ((JSONObject)(getItem(position - 1))).optInt("group_privilege");
            if(lastPrivilege != privilege) {//和上一个item的创建者身份不同
                if(privilege == 1) {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText("我管理的群");
                } else if(privilege == 0){
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText("我加入的群");
                }else {
                	holder.catalogView.setVisibility(View.GONE);
                }
            }else {
            	holder.catalogView.setVisibility(View.GONE);
			}
    }
        
        // The -1 default tells a missing key apart from privilege 0, so only groups that carry the
        // field update the user's stored privilege.
        if (group.optInt("group_privilege", -1) != -1) {
            GongHuiApplication.getInstance().getCurrentUser()
                    .setGroupPrivilege(group.optInt("group_id"),
                            group.optInt("group_privilege", -1));
        }
        AppUtils.loadThumbnail(holder.logoView, group.optString("logo_url"), R.drawable.ic_msg_group);

        // The chat id is the digit 1 followed by the group id, so group 42 gives "142".
        String chatId = String.valueOf(1) + String.valueOf(group.optInt("group_id"));
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        boolean isIgnoreMsgGroup = false;
        boolean isForbidGroup = false;
        // With no current user, both flags stay false and the status icon is hidden.
        if (user != null) {
            isIgnoreMsgGroup = user.isBlocked(chatId);
            if (user.getGroupIgnore(group.optInt("group_id")) == 1) {
                isForbidGroup = true;
            }
        }

        // The group-ignore flag wins over the blocked state. Every branch sets the visibility
        // explicitly, so a recycled row never keeps the previous group's icon.
        if (!isForbidGroup) {
            if (isIgnoreMsgGroup) {
                holder.forbidIconView.setVisibility(View.VISIBLE);
                holder.forbidIconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_ban));
            } else {
                holder.forbidIconView.setVisibility(View.GONE);
            }
        } else {
            holder.forbidIconView.setVisibility(View.VISIBLE);
            holder.forbidIconView
                    .setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_msg_forbit));
        }

        return v;
    }
}
