/*
 * Lists third-party ka entries for one biz id and shows a remaining-share bar on each row.
 * buildRequest puts the user id, operator_type 1, the biz id and the paging values into a DATA
 * object beside the URL. Tapping a row opens a detail page with the receive button off. Once
 * onShow has registered the page, a GIFT_PACKS_GUILD_REFRESH event with payload 3 reloads the
 * list.
 */
package com.rallano.kk.pages.giftlist;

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

import org.json.JSONException;
import org.json.JSONObject;

public class BizKaListPage extends ListPage implements EventListener {
    /**
     * Set once in the constructor and sent as biz_id on every request.
     */
    private int bizId;

    public BizKaListPage(PageActivity pageActivity, int id) {
        super(pageActivity);
        bizId = id;
        // A tab of GiftTabPage, under that page's own title bar.
        setTitleVisible(false);
        // Load-more is off, but buildRequest still sends whatever page and page_size it is given.
        setLoadMoreEnabled(false);
        // Rows are drawn by RemainProgressAdapter over this page's own item list, so each item
        // needs remain_count and total_count.
        setListAdapter(new RemainProgressAdapter(this, this.context, getItems()));
    }

    @Override // com.rallano.kk.pages.common.ListPage
    public JSONObject buildRequest(int page, int offset) {
        JSONObject param = new JSONObject();
        JSONObject toJSON = new JSONObject();
        try {
            param.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            // This value 1 is what tells this request apart from GuildKaListPage's, which sends 2
            // to the same URL.
            param.put("operator_type", 1);
            param.put("biz_id", bizId);
            param.put("page", page);
            param.put("page_size", offset);
            // The request shape is {"DATA": {...}, "URL": "..."}; if a put throws, the partly
            // filled object is still returned.
            toJSON.put("DATA", param);
            toJSON.put("URL", "/ghcm/ka.thirdKaList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toJSON;
    }

    @Override
    public void onItemClick(OverScrollListView listView, View view, int position, long id) {
        // The item at the tapped position must be a JSONObject; a null item makes the tap do
        // nothing.
        JSONObject kaItem = (JSONObject) listView.getItemAtPosition(position);
        if (kaItem != null) {
            ThirdKaDetailPage detailPage = new ThirdKaDetailPage(this.context);
            detailPage.setCanReceive(false);//不显示领取按钮
            detailPage.setEncodedDetail(true);
            detailPage.showWithData(kaItem, true);
        }
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // Registration happens in onShow, so refresh events sent before the first show are not
        // received.
        EventBus.getInstance().register(EventType.GIFT_PACKS_GUILD_REFRESH, this);
    }

    @Override // com.rallano.kk.common.event.EventListener
    public void onEvent(Event e) {
        switch (e.type) {
            case GIFT_PACKS_GUILD_REFRESH:
                // Only an Integer payload equal to 3 reloads. A null payload, any other type or
                // any other number just returns; the unboxing is safe because the instanceof test
                // runs first.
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
}
