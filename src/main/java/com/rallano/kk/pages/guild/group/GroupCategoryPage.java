/*
 * Lists the guild's group categories so the user can pick one to move a group into. setData takes
 * the group id and starts a refresh with a fresh list and adapter. onDataLoaded fetches the
 * categories through CacheManager, and CategoryLoadCallback then fills the list through
 * parseCategories, notifyDataChanged and the state methods. Tapping a row sends
 * /ghcm/group.moveToCategory with the group and category ids through a MoveCategoryRequest.
 */
package com.rallano.kk.pages.guild.group;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCategoryPage extends OverScrollListPage {
    /**
     * Set from an Integer passed to setData; it stays 0 when another data type is passed.
     */
    private int groupId;
    /**
     * The adapter gets this same list object, so filling it and calling notifyDataChanged updates
     * the rows.
     */
    private List categories;
    public GroupCategoryPage(PageActivity activity) {
        super(activity);

        initViews();
    }

    private void initViews() {
        setTitle("选择分组");

        setBackVisible(true);

        setRightVisible(false);

        showPullToRefreshHeader();

        getListView().setDivider(activity.getResources().getDrawable(R.drawable.list_divider));

    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        if (data != null && data instanceof Integer) {
            groupId = (Integer)data;
        }

        // Each setData call starts a fresh load with an empty list.
        reloadCategories();
    }

    private void reloadCategories() {
        // A new list and a new adapter are made on every reload; parseCategories then fills this
        // instance in place.
        categories = new ArrayList();
        setListAdapter(new CategoryAdapter(this, activity, categories));
        startRefresh(null);
    }

    @Override
    protected void onDataLoaded(OverScrollListView listView, Object data) {
        super.onDataLoaded(listView, data);

        // The cache flag is true only when the refresh delivered null data.
        loadCategories(data == null);
    }

    private void loadCategories(boolean cache) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        int guildId = userInfo.guildId;
        CacheManager.getInstance().fetchGroupCategories(guildId, cache, new CategoryLoadCallback(this));
    }


    public void notifyDataChanged() {
        CategoryAdapter adapter = (CategoryAdapter) getAdapter();
        // getAdapter may return null before an adapter is set, so the notify is skipped then.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    final void showErrorState() {
        // The error view shows only while the list is empty; otherwise the message state is
        // cleared with LoadState.NONE.
        if (categories != null && categories.size() == 0) {
            showMessage(LoadState.ERROR_VIEW, null);// 出错
        } else {
            showMessage(LoadState.NONE, null);
        }
    }

    final void showEmptyState() {
        // The no-data message shows only for an empty list, so a failed reload over a filled list
        // leaves the rows visible.
        if (categories != null && categories.size() == 0) {
            showMessage(LoadState.MESSAGE_VIEW, activity.getResources().getString(R.string.no_data));
        } else {
            showMessage(LoadState.NONE, null);
        }
    }

    /**
     * This clears and refills the shared list in order. A null or empty array leaves it empty, and
     * nothing happens while categories is null.
     */
    void parseCategories(JSONArray carray) {
        if (categories != null) {
            categories.clear();
            if(carray != null && carray.length()>0){
                JSONObject r;
                for (int i = 0; i < carray.length(); i++) {
                    r = carray.optJSONObject(i);
                    long cId = r.optLong("category_id");
                    // Entries whose category_id is missing or 0 are skipped. For example, ids [0,
                    // 7, 9] give two rows.
                    if (cId != 0) {
                        String cName = r.optString("category_name");
                        int gameId = r.optInt("game_id");
                        String gameName = r.optString("game_name");
                        categories.add(new CategoryItem(this, cId, cName, gameId, gameName));
                    }
                }
            }
        }
    }

    @Override
    protected void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The row object is a CategoryItem, and its category id is combined with the groupId from
        // setData.
        CategoryItem bean = (CategoryItem) listView.getItemAtPosition(position);
        if(bean!=null){
            long categoryId = bean.getCategoryId();
            moveGroupToCategory(groupId, categoryId);
        }
    }

    private void moveGroupToCategory(int groupId, long cId) {
        JSONObject requestData;
        try {
            UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
            int guildId = user.guildId;
            int userId = user.userId;
            final JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("guild_id", guildId);
            data.put("group_id", groupId);
            data.put("category_id", cId);
            requestData = new JSONObject();
            requestData.put("DATA", data);
            requestData.put("URL", "/ghcm/group.moveToCategory");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A loading page is opened before the request; MoveCategoryRequest.onStart backs out of it
        // again.
        AppUtils.openPage(activity, (String)null);

        ActionManager.getInstance().send(new MoveCategoryRequest(this, 6, requestData));
    }
}
