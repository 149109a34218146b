/*
 * Drives the add-share flow for the attachment editor. buildResult fills one ShareItem and opens a
 * progress dialog. onImagesRemoved stores the image URLs and sends the item through
 * ShareApi.addShare, with ShareAddResultCallback reporting back. onImagesChanged instead saves the
 * item as a draft and shows a tappable error banner. Success reloads the list and scrolls to its
 * first row. The same item instance is read back by ShareAddResultCallback on error.
 */
package com.rallano.kk.pages.attachment;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.PostListener;
import com.rallano.kk.pages.drafts.DraftManager;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class ShareAddCallback implements PostListener {

    final SharePage page;
    /**
     * One item per callback; each fillItem overwrites its fields, so the item always holds the
     * latest editor text.
     */
    ShareItem item;

    ShareAddCallback(SharePage page) {
        this.page = page;
        item = new ShareItem();
    }

    @Override
    public Object buildResult(SparseArray texts, List attachments) {
        return fillItem(texts, attachments);
    }

    public ShareItem fillItem(SparseArray texts, List attachments) {
        // Keys 0, 1 and 2 of the text array hold title, content and attachment URL; a missing key
        // yields null.
        item.content = (String) texts.get(1);
        item.title = (String) texts.get(0);
        item.attachUrl = (String) texts.get(2);
        item.attachments = attachments;
        item.createTime = System.currentTimeMillis();
        item.type = 1;
        AppUtils.openDialog(page.context, null);
        return item;
    }

    @Override
    public void onImagesRemoved(List imgUrls) {
        item.imgUrls = imgUrls;
        ShareApi.getInstance().addShare(item, new ShareAddResultCallback(this));
    }

    @Override
    public void onImagesChanged(List result) {
        // Uris of a failed upload go to images, not imgUrls, so addShare never sends them.
        item.images = result;
        showError(item);
    }

    /** 添加分享成功回调 */
    public void onAddSuccess() {
        // Reloads the list and scrolls to its first row so the refreshed content is in view.
        page.startRefresh(null);
        page.getListView().smoothScrollToPosition(0);
        Toast.makeText(page.context, R.string.guild_share_place_toast_add_success, Toast.LENGTH_SHORT).show();

        EventBus.getInstance().post(EventType.GUILD_SHARE_ADDED, item);
        page.getPageManager().showPage(page, true, true);
    }

    void showError(ShareItem item) {
        // Saved as a draft first, so the banner's tap, which opens the drafts page, can find it
        // there.
        new DraftManager().save(3, item);

        // The banner is inflated and attached to the top layout only once per page; later failures
        // just make it visible again.
        if (page.errorView == null) {
            page.errorView = View.inflate(page.context, R.layout.view_post_error, null);
            page.errorView.setOnClickListener(new ErrorViewClickListener(this));

            FrameLayout topLayout = page.getTopLayout();
            topLayout.addView(page.errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            topLayout.setVisibility(View.VISIBLE);
        }
        page.errorView.setVisibility(View.VISIBLE);
        page.getPageManager().showPage(page, true, true);
    }
}
