/*
 * Paged list of guilds tied to one gift, filled by "/ka/getGuildListByKaId" requests built in
 * buildRequest and shown through GuildRecommendAdapter. The gift id arrives as a Long through
 * setData and is sent with every page request; tapping a row opens GuildInfoPage for that guild.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.PagedListPage;
import com.rallano.kk.pages.guild.GuildInfoPage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildRecommendPage extends PagedListPage implements View.OnClickListener{
    private long kaId;

    public GuildRecommendPage(PageActivity activity) {
        super(activity);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("guild_recommend_for_gift_page```");
        initTitleBar();
        initItems();
    }

    private void initTitleBar() {
        setBackVisible(true);
        setRightVisible(false);
        setTitle("战队推荐");
    }

    private void initItems() {
        // Any earlier adapter is invalidated before the new one is bound to the same item list.
        BaseAdapter oldAdapter = (BaseAdapter) getAdapter();
        if (oldAdapter != null)
            oldAdapter.notifyDataSetInvalidated();
        setAdapter(new GuildRecommendAdapter(this, activity, getItems()));
    }

    @Override
    public void setData(Object args) {
        // Non-Long data leaves kaId at its previous value, which is 0 for a new page.
        if (args != null && args instanceof Long) {
            kaId = (Long) args;
        }
        super.setData(args);
    }

    @Override
    public JSONObject buildRequest(int page, int pageSize) {
        JSONObject data = new JSONObject();
        JSONObject sendData = new JSONObject();

        try {
            data.put("ka_id", kaId);
            data.put("page", page);
            data.put("page_size", pageSize);
            sendData.put("DATA", data);
            sendData.put("URL", "/ka/getGuildListByKaId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendData;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        super.onBackClick(v);
        // Also hides this page with animation after the base back handling.
        hideAnimated(true);
    }

    @Override
    public void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        JSONObject jsonObject = (JSONObject) listView.getItemAtPosition(position);
        if (jsonObject != null) {
            // guild_id falls back to 0 when the row has none.
            activity.showPage(GuildInfoPage.class, true, jsonObject.optInt("guild_id"));
        }
    }
}
