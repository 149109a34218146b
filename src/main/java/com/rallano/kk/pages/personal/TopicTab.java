package com.rallano.kk.pages.personal;

import android.view.View;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.PageBase;

/**
 * One tab of PersonalTopicPage: the user's own topic list of one type, shown by a
 * PersonalDynamicPage. The list loads when the tab is created.
 */
class TopicTab extends PageAdapter {

    private final PersonalDynamicPage page;

    TopicTab(PageActivity activity, PersonalListType type) {
        this.page = new PersonalDynamicPage(activity, type);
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
