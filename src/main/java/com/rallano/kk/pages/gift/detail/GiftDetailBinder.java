package com.rallano.kk.pages.gift.detail;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.gift.status.GiftStatusFactory;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

/**
 * 礼包详情展示: shows the loaded gift and its status. The status offers no action of its own,
 * so a click does nothing.
 */
class GiftDetailBinder implements GiftDetailListener {
    final GiftDetailPage2 page;

    GiftDetailBinder(GiftDetailPage2 page) {
        this.page = page;
    }

    @Override
    public void onGiftLoaded(GiftInfo detail) {
        if (null != detail) {
            bindDetail(page, detail);
            page.bindAction(GiftStatusFactory.create(detail.getType(), detail.getLevel(), detail.getState()));
        }
    }

    @Override
    public void onGiftViewClick(View v) {
    }

    /**
     * Fills the header from the fields parseKaInfo mapped: description is logo_url, cover is
     * detail_html, size and total are exchange_start_time and exchange_end_time.
     */
    static void bindDetail(GiftDetailPage2 page, GiftInfo detail) {
        page.showHeader(true);
        page.setName(detail.getName());
        page.loadAvatar(detail.getDescription());
        page.loadHtml(detail.getCover());
        page.setExchangeTime(new RichTextBuilder(page.getActivity())
                .setColorResource(R.color.color_99).append("使用有效期: ")
                .setColorResource(R.color.color_66)
                .append(DateUtil.formatDateTime(detail.getSize())).append(" 至 ")
                .append(DateUtil.formatDateTime(detail.getTotal())).getSpannable());
        if (detail.getIcon() != null && detail.getIcon().length() > 0) {
            page.showCodeItem(true);
            page.setCodeValue(detail.getIcon());
        }
    }
}
