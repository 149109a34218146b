/*
 * Shows one guild's gifts for a single chosen game, paged through PagedListPage. setData reads
 * game_id and game_name from a Bundle, titles the page with the name and registers for
 * GIFT_PACKS_GUILD_REFRESH. buildRequest then sends that game id with the guild id, category 0 and
 * the paging values. Tapping a row opens GiftDetailPage for the guild, payload 3 on the refresh
 * event reloads the list, and onDestroy unregisters.
 */
package com.rallano.kk.pages.guildgift;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.PagedListPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.gift.adapter.GiftItemAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildGameGiftPage extends PagedListPage implements EventListener {
    private String gameName;
    /**
     * Stays 0 until setData reads a Bundle, so any request made before that sends game_id 0.
     */
    private int gameId;//当前选择的游戏id
    private int guildId;//当前公会id

    public GuildGameGiftPage(PageActivity pageActivity, int id) {
        super(pageActivity);
        guildId = id;
        // The title bar is set up first, then the list adapter.
        initTitleBar();
        initItems();
    }

    private void initTitleBar() {
        setBackVisible(true);
        setRightVisible(false);
    }

    private void initItems() {
        // Any adapter already set is invalidated before it is replaced; when none is set, this
        // step is skipped.
        BaseAdapter adapterBase = (BaseAdapter) getAdapter();
        if (adapterBase != null) {
            adapterBase.notifyDataSetInvalidated();
        }
        setAdapter(new GiftItemAdapter(this.context, getItems()));
    }

    @Override
    public void setData(Object data) {
        if (data != null) {
            // Data that is not a Bundle leaves the game fields as they were but is still passed to
            // super.setData. A missing game_id reads as 0 and a missing game_name as null.
            if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                if (bundle != null) {
                    gameId = bundle.getInt("game_id");
                    gameName = bundle.getString("game_name");
                    setTitle(gameName);
                }
            }
        }
        // gameId is set before super.setData, so any request the base class starts from it carries
        // the chosen game.
        super.setData(data);
        // Registration happens on each setData call.
        EventBus.getInstance().register(EventType.GIFT_PACKS_GUILD_REFRESH, this);
    }

    @Override // com.rallano.kk.pages.common.PagedListPage
    public JSONObject buildRequest(int page, int offset) {
        JSONObject param = new JSONObject();
        JSONObject toJSON = new JSONObject();
        try {
            param.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            param.put("page", page);
            param.put("page_size", offset);
            param.put("guild_id", guildId);
            // Category is always sent as 0 from this page.
            param.put("category_id", 0);
            param.put("game_id", gameId);
            toJSON.put("DATA", param);
            toJSON.put("URL", "/ka/getGuildKaListByGameId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toJSON;
    }

    @Override // com.rallano.kk.pages.common.PagedListPage
    protected void onBackClick(View view) {
        super.onBackClick(view);
        setLoadMoreEnabled(true);
    }

    @Override // com.rallano.kk.pages.common.PagedListPage
    public void onListItemClick(OverScrollListView listView, View view, int position, long id) {
        JSONObject giftItem = (JSONObject) listView.getItemAtPosition(position);
        if (giftItem != null) {
            // The detail page gets this page's guildId together with the tapped item.
            new GiftDetailPage(this.context, guildId).showWithData(giftItem, true);
        }
    }

    @Override // com.rallano.kk.common.event.EventListener
    public void onEvent(Event e) {
        switch (e.type) {
            case GIFT_PACKS_GUILD_REFRESH:
                // Payload 3 reloads the list, as in the ka list pages.
                if (e.data != null && (e.data instanceof Integer) && (Integer) e.data == 3) {
                    startRefresh(null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setData registers again when the page is shown again.
        EventBus.getInstance().unregister(EventType.GIFT_PACKS_GUILD_REFRESH, this);
    }
}
