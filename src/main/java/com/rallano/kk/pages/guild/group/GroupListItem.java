/*
 * One list section that shows a group's logo, name and member count from its JSON. buildView
 * inflates the row, keeps the context for the click listener and binds the group. Taps go to
 * GroupItemClickListener, which may call showJoinDialog to confirm through a JoinGroupCallback.
 * While the section is alive, it listens for GROUP_INFO_CHANGED and posts
 * GUILD_ORGANIZATION_CHANGED when the event is about its own group.
 */
package com.rallano.kk.pages.guild.group;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

public class GroupListItem extends ListSection implements EventListener {

    /**
     * Set only in buildView, so the click listener can use it only after the row has been built.
     */
    Context context;
    JSONObject group;
    private RoundImageView logoView;
    private TextView nameView;
    private TextView infoView;

    /** Constructor. */
    public GroupListItem(JSONObject group) {
        super();
        this.group = group;
    }

    @Override
    protected boolean needsLoad() {
        // All data arrives through the constructor, so the section asks for no separate load.
        return false;
    }

    @Override
    public View buildView(Context context, ListView listView) {
        View view = View.inflate(context, R.layout.list_item_settled_game, null);
        logoView = (RoundImageView) view.findViewById(R.id.iv_logo);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        infoView = (TextView) view.findViewById(R.id.tv_info);

        // The context is stored before the listener is attached, since the listener reads it on
        // tap.
        this.context = context;
        view.setOnClickListener(new GroupItemClickListener(this));

        bindGroup(group);
        return view;
    }

    void showJoinDialog(PageActivity activity, JSONObject group) {
        QuestionAlertDialog alertDialog = new QuestionAlertDialog(activity);
        alertDialog.setCallback(new JoinGroupCallback(this,activity,group));
        // The group name is put into the confirmation text, which is shown before any join
        // request.
        alertDialog.setAlertText("加入\"" + group.optString("group_name") + "\"聊天群，和小伙伴们一起谈游戏\n");
        alertDialog.show();
    }

    private void bindGroup(JSONObject group) {
        // The field is replaced, so onEvent and the click listener always see the group that was
        // last bound.
        this.group = group;

        // logo
        AppUtils.loadThumbnail(logoView, group.optString("logo_url"), R.drawable.ic_msg_group);
        // name
        nameView.setText(group.optString("group_name"));
        // total_user
        int count = group.optInt("total_user");
        // A missing total_user reads as 0 and still shows "0"; only a negative count hides the
        // view, and INVISIBLE keeps its space.
        if (count >= 0) {
            infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_count, 0, 0, 0);
            infoView.setText(String.valueOf(count));
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        // Registration happens on resume and removal on destroy, so events can still arrive
        // between pause and destroy.
        EventBus.getInstance().register(EventType.GROUP_INFO_CHANGED, this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventType.GROUP_INFO_CHANGED, this);
        super.onDestroy();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case GROUP_INFO_CHANGED: {
                // event.data has to be an Integer; a null would fail on unboxing.
                int groupId = (Integer) event.data;
                if (group != null && groupId == group.optInt("group_id")) {
                    EventBus.getInstance().post(EventType.GUILD_ORGANIZATION_CHANGED, null);
                }
                break;
            }
            default: {
                // ignore
            }
        }
    }
}
