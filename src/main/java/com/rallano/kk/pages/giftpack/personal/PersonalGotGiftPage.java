/*
 * Lists the current user's received gifts in pages of 50, built on the list handling of
 * BaseListPage. Refresh and load-more both go through loadGifts, which builds a JSON request and
 * sends it through ActionManager, tagged with an Option. The gifts list is the same object the
 * adapter displays, and totalCount and currentPage decide whether another page is asked for.
 * onItemRemove drops an item from gifts and sends a delete request. Item clicks open a gift or
 * scene detail page, and a gift-transfer success event updates the status of matching rows.
 */
package com.rallano.kk.pages.giftpack.personal;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.giftpack.detail.GiftDetailPage;
import com.rallano.kk.pages.giftpack.detail.GiftSceneDetailPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalGotGiftPage extends BaseListPage implements OnClickListener, OnItemClickListener,
        EventListener {
    GotGiftAdapter adapter;
    /**
     * Backing list handed to the adapter in setupAdapter; changes to it appear after
     * notifyDataSetChanged.
     */
    List<JSONObject> gifts = new ArrayList<JSONObject>();
    /**
     * Package-visible paging counters compared with gifts.size() to decide whether more items
     * remain; with totalCount 0, no further page is requested.
     */
    int totalCount = 0;
    int currentPage = 0;

    public PersonalGotGiftPage(PageActivity activity) {
        super(activity);
        initViews();
        // Registered at construction, so a transfer reported while this page exists updates its
        // matching rows.
        EventBus.getInstance().register(EventType.MESSAGE_GIFT_TRANSFER_SUCCESS, this);
    }
    @Override
    public void onHide(Object data) {
        // Puts the list container into its loading state before the base hide logic runs; the
        // parent page calls onHide(null) the first time this sub-page is loaded.
        mListViewContainer.showLoading((Object)null);
        super.onHide(data);
    }

    private void initViews() {
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new GotGiftAdapter(this, activity, gifts);
        listView.setAdapter(adapter);
    }

    private void loadGifts(int page, int pageSize, Option option) {
        try {
            // The body is {"DATA": {user_id, page, page_size}, "URL": "/ka/getPersonItemList"}; if
            // building it throws JSONException, the trace is printed and no request is sent.
            JSONObject params = new JSONObject();
            params.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            params.put("page", page);
            params.put("page_size", pageSize);
            JSONObject data = new JSONObject();
            data.put("DATA", params);
            data.put("URL", "/ka/getPersonItemList");
            ActionManager.getInstance().send(new GiftListRequest(this, 6, data, option));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void updateLoadMoreState() {
        // The load-more spinner is always completed first; the flag then flips only when it
        // disagrees with the counts, e.g. 50 of 120 loaded enables load-more and 120 of 120
        // disables it.
        listView.onLoadMoreComplete();
        if (gifts.size() < totalCount && !listView.isLoadMoreEnabled()) {
            listView.setLoadMoreEnabled(true);
        } else if (gifts.size() >= totalCount && listView.isLoadMoreEnabled()) {
            listView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_right:
                // Edit mode needs at least one gift; with an empty list a toast is shown instead.
                if (gifts.size() > 0) {
                    enterEditMode();
                } else {
                    Toast.makeText(activity, "暂无礼包数据,无法进入编辑模式", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // The base class sees every click, including the right button after this handling.
        super.onClick(v);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after currentPage, e.g. page 2 when currentPage is 1, only while fewer
        // gifts are held than totalCount.
        if (gifts.size() < totalCount) {
            loadGifts(currentPage + 1, 50, Option.LOAD_MORE);
        }
    }

    @Override
    public void onRefresh(Object data) {
        // A refresh always restarts at page 1.
        loadGifts(1, 50, Option.REFRESH);
    }

    @Override
    protected List<JSONObject> getItems() {
        return gifts;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onItemRemove(JSONObject removedItem) {
        deleteGift(removedItem);
    }

    private void deleteGift(JSONObject item) {
        // Removes the first element that is the same object before the request is built, so the
        // row stays gone locally even if building the request throws.
        gifts.remove(item);
        try {
            // The delete request carries the item's scene_id and id plus the current user's id and
            // guild id.
            JSONObject params = new JSONObject();
            params.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            params.put("scene_id", JsonUtils.getLong(item, "scene_id"));
            params.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            params.put("id", JsonUtils.getLong(item, "id"));
            JSONObject data = new JSONObject();
            data.put("DATA", params);
            data.put("URL", "/ka/delItem");
            ActionManager.getInstance().send(new DeleteGiftRequest(this, 6, data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks open details only outside multiple-choice mode, which this page treats as edit
        // mode, as in onBackPressed.
        if (listView != null && listView.getChoiceMode() != AbsListView.CHOICE_MODE_MULTIPLE) {
            JSONObject item = (JSONObject) parent.getItemAtPosition(position);
            if (item == null) return;
            // Items the adapter reports as type 2 open a gift detail page with the whole JSON item
            // and no header; all others open a scene detail page by scene_id with its header
            // shown.
            if (adapter != null && adapter.getItemType(item) == 2) {
                GiftDetailPage giftDetail = new GiftDetailPage(activity);
                giftDetail.setHeaderVisible(false);
                giftDetail.show(item, true);
            } else {
                GiftSceneDetailPage sceneDetail = new GiftSceneDetailPage(activity);
                sceneDetail.setHeaderVisible(true);
                sceneDetail.show(Long.valueOf(JsonUtils.getLong(item, "scene_id")),
                        true);
            }
        }
        // Reached for every click, including those in multiple-choice mode.
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onBackPressed() {
        // Multiple-choice mode is the edit mode here; back leaves it and is consumed instead of
        // closing the page.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            exitEditMode();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onEvent(Event msg) {
        switch (msg.type) {
            case MESSAGE_GIFT_TRANSFER_SUCCESS:
                onGiftTransferred(msg);
                break;

            default:
                break;
        }
    }

    private void onGiftTransferred(Event msg) {
        TransferResult result = (TransferResult) msg.data;
        // A null or empty list returns before notifyDataSetChanged.
        if (gifts == null || gifts.size() <= 0) {
            return;
        }
        for (JSONObject item : gifts) {
            // Every item whose scene_id equals the transferred scene gets ka_status 10, so several
            // rows can change for one event.
            if (JsonUtils.getLong(item, "scene_id") == result.getSceneId()) {
                try {
                    item.put("ka_status", 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A single notify after the loop redraws all changed rows.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Tags a list request with why it was made; onRefresh sends REFRESH and onLoadMore sends
     * LOAD_MORE.
     */
    public enum Option {
        INIT,
        REFRESH,
        LOAD_MORE
    }
}
