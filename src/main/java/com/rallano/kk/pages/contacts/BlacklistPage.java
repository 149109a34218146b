/*
 * Paged list of blacklisted users, 20 per request, with pull-to-refresh and load-more. onShow
 * builds a fresh list and adapter, then starts a refresh. A refresh reloads page 1, while
 * load-more asks for the page after pageIndex; the response is handled by BlacklistRequest. A long
 * press offers removal from the blacklist through ResultDispatcher, and a tap opens the member's
 * info page. While attached, the page listens for friend-list changes and refreshes on each one.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.friendselect.adapter.FriendSimpleAdapter;
import com.rallano.kk.pages.personal.MemberInfoPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistPage extends OverScrollListPage implements AdapterView.OnItemLongClickListener, EventListener {
    FriendSimpleAdapter adapter;
    List blacklist;
    /**
     * Last page index requested through a refresh. It is 1-based and reset to 1 on every refresh.
     */
    int pageIndex = 1;

    // lets other classes of this package open the add-friend dialog
    static void requestAddFriend(BlacklistPage page, JSONObject item) {
        page.showAddFriendDialog(item);
    }

    public BlacklistPage(PageActivity activity) {
        super(activity);
        setTitle("黑名单");
        showPullToRefreshHeader();
        getListView().setDivider(this.context.getResources().getDrawable(R.drawable.list_divider));
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // Each show starts from an empty list and a new adapter, so rows from an earlier visit are
        // not kept.
        this.blacklist = new ArrayList();
        this.adapter = new FriendSimpleAdapter(this.context, this.blacklist, "nick_name", "logo_url", "user_id");
        setListAdapter(this.adapter);
        startRefresh(null);
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        super.onDataLoaded(listView, data);
        // A refresh always restarts from page 1.
        this.pageIndex = 1;
        loadBlacklist(this.pageIndex);
    }

    @Override
    protected void onLoadMore(OverScrollListView listView) {
        super.onLoadMore(listView);
        // Asks for the next page without changing pageIndex. The requested index travels with
        // BlacklistRequest.
        loadBlacklist(this.pageIndex + 1);
    }

    /**
     * Request body: DATA holds the user id, page and page_size (20), and URL holds the endpoint
     * path. If the JSON cannot be built, the stack trace is printed and no request is sent.
     */
    private void loadBlacklist(int index) {
        JSONObject op;
        try {
            JSONObject get = new JSONObject();
            get.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            get.put("page", index);
            get.put("page_size", 20);
            op = new JSONObject();
            op.put("DATA", get);
            op.put("URL", "/ghcm/blacklist.list");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ActionManager.getInstance().send(new BlacklistRequest(this, 6, op, index));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a one-option menu titled with the user's nick name. Returns false when the row
        // has no item, so the long press is not consumed.
        JSONObject item = (JSONObject) parent.getItemAtPosition(position);
        if (item != null) {
            OptionButtonPage menu = new OptionButtonPage(this.context);
            menu.setTitleText(item.optString("nick_name"));
            menu.addOption("移出黑名单");
            menu.setSelectListener(new ResultDispatcher(this, item));
            menu.show();
            return true;
        }
        return false;
    }

    /**
     * Yes/no dialog naming the user. AddFriendAction receives the choice, and a null item shows
     * nothing.
     */
    private void showAddFriendDialog(JSONObject item) {
        if (item != null) {
            QuestionAlertDialog dialog = new QuestionAlertDialog(this.context);
            dialog.setCallback(new AddFriendAction(this, item));
            dialog.showWithButtons(String.format("是否要添加“%s”为好友？", item.optString("nick_name")), this.context.getString(R.string.btn_text_yes), this.context.getString(R.string.btn_text_no));
        }
    }

    @Override
    protected void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Uses the adapter row id, narrowed to int, as the member id.
        new MemberInfoPage(this.context).showWithData((int) id, true);
    }

    /**
     * Only friend-list changes are handled. They trigger a full refresh from page 1.
     */
    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case MESSAGE_FRIEND_LIST_CHANGED:
                startRefresh(null);
                return;
            default:
                return;
        }
    }

    /**
     * Listens for friend-list changes while the page is attached. onDetach unregisters, so the two
     * calls must stay paired.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getInstance().register(EventType.MESSAGE_FRIEND_LIST_CHANGED, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(EventType.MESSAGE_FRIEND_LIST_CHANGED, this);
    }
}
