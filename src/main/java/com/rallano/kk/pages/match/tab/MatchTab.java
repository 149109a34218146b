package com.rallano.kk.pages.match.tab;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pages.main.match.MyMatchListPage;

/**
 * The take-part tab of PersonalMyFollowPage: the current user's matches, shown by a
 * MyMatchListPage. The list loads when the tab is created.
 */
public class MatchTab extends PageAdapter {

    private final MyMatchListPage page;

    public MatchTab(PageActivity activity) {
        this.page = new MyMatchListPage(activity);
    }

    public View getContentView() {
        return page.getView();
    }

    public void create(Object data) {
        page.onShow(GongHuiApplication.getInstance().getCurrentUser().userId);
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
