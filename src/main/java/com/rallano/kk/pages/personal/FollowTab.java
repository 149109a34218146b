package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.PageBase;

/**
 * The followed-games tab of PersonalMyFollowPage, shown by a PersonalAttentionPage. The list loads
 * when the tab is created.
 */
class FollowTab extends PageAdapter {

    private final PersonalAttentionPage page;

    FollowTab(PageActivity activity) {
        this.page = new PersonalAttentionPage(activity);
    }

    public View getContentView() {
        return page.getView();
    }

    public void create(Object data) {
        page.onShow(data);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public PageBase createPage(int position) {
        return page;
    }
}
