/*
 * Lists third-party ka entries for one biz id using operator_type 2, with load-more off, and draws
 * them with GiftItemAdapter. Tapping a row opens ThirdKaDetailPage, and receiving is allowed only
 * when the biz id equals the current user's guild id. onShow registers for
 * GIFT_PACKS_GUILD_REFRESH, where an Integer payload of 3 reloads the list, and onDestroy
 * unregisters.
 */
package com.rallano.kk.pages.guildgift;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.ListPage;
import com.rallano.kk.pages.gift.detail.ThirdKaDetailPage;
import com.rallano.kk.pages.gift.adapter.GiftItemAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildKaListPage extends ListPage implements EventListener {
    /**
     * Set once in the constructor; sent as biz_id and compared with the user's guild id on click.
     */
    private int bizId;

    public GuildKaListPage(PageActivity pageActivity, int id) {
        super(pageActivity);
        bizId = id;
        setLoadMoreEnabled(false);
        setListAdapter(new GiftItemAdapter(this.context, getItems()));
    }

    @Override // com.rallano.kk.pages.common.ListPage
    public JSONObject buildRequest(int page, int offset) {
        JSONObject param = new JSONObject();
        JSONObject toJSON = new JSONObject();
        try {
            param.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            param.put("biz_id", bizId);
            param.put("page", page);
            param.put("page_size", offset);
            // Same URL as BizKaListPage, which sends operator_type 1 instead.
            param.put("operator_type", 2);
            toJSON.put("DATA", param);
            toJSON.put("URL", "/ghcm/ka.thirdKaList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toJSON;
    }

    @Override
    public void onItemClick(OverScrollListView listView, View view, int position, long id) {
        JSONObject kaItem = (JSONObject) listView.getItemAtPosition(position);
        if (kaItem != null) {
            ThirdKaDetailPage detailPage = new ThirdKaDetailPage(this.context);
            // Read at click time. For example, bizId 12 with a user guild id of 12 allows
            // receiving, while a guild id of 15 does not.
            detailPage.setCanReceive(bizId == GongHuiApplication.getInstance().getCurrentUser().guildId);//只有所在公会礼包可领取
            detailPage.showWithData(kaItem, true);
        }
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // When hosted by GuildGiftPackPage, onShow comes from its attachPage only on the first
        // attach, so this page registers once per host.
        EventBus.getInstance().register(EventType.GIFT_PACKS_GUILD_REFRESH, this);
    }

    @Override // com.rallano.kk.common.event.EventListener
    public void onEvent(Event e) {
        switch (e.type) {
            case GIFT_PACKS_GUILD_REFRESH:
                // Only an Integer payload of 3 reloads; a null payload, any other type or any
                // other number is ignored.
                if (e.data != null && (e.data instanceof Integer) && (Integer) e.data == 3) {
                    //更新列表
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
        // GuildGiftPackPage destroys this tab when it closes; onShow registers it.
        EventBus.getInstance().unregister(EventType.GIFT_PACKS_GUILD_REFRESH, this);
    }
}
