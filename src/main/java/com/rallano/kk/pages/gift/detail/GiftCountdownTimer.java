/*
 * Countdown shown on the detail page. GiftReceiveController.onGiftLoaded starts it when the
 * receive start time is at most a day away, and GiftDetailPage2.onDestroy cancels it.
 */
package com.rallano.kk.pages.gift.detail;

import android.text.Html;
import android.text.Spanned;

import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.RepeatTimer;

/**
 * 礼包倒计时
 */
class GiftCountdownTimer extends RepeatTimer {

    final GiftDetailPage2 page;

    public GiftCountdownTimer(GiftDetailPage2 page, long futureTime, long interval) {
        super(futureTime, interval);
        this.page = page;
    }

    @Override
    public void onFinish() {
        // Replaces the countdown text with an empty string once the timer finishes.
        page.setContent("");
    }

    @Override
    public void onTick(long millsUntilFinished, int days) {
        // formatCountdown returns HTML, so the text goes through Html.fromHtml before it becomes
        // the page content.
        Spanned time = Html.fromHtml(AppUtils.formatCountdown(millsUntilFinished));
        page.setContent(time);
    }
}
