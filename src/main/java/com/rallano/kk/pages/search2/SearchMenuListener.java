/*
 * Reacts to a choice in the menu built by SearchPage.showSearchMenu and runs the chosen action on
 * the stored keyword and activity.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.OptionSelectListener;
import com.rallano.kk.utils.AppUtils;

/**
 * 选项监听器
 */
class SearchMenuListener implements OptionSelectListener {
    @Override
    public void onSelect(int position) {
        // Positions follow the order in which showSearchMenu adds options: 0 is guild, 1 is group,
        // 2 is friend and 3 is copy; any other position does nothing.
        switch (position) {
            case 0:
                owner.searchGuild(keyword, activity);
                break;
            case 1:
                owner.searchGroup(keyword, activity);
                break;
            case 2:
                owner.searchFriend(keyword, activity);
                break;
            case 3:
                AppUtils.copyToClipboard(keyword);
                break;
        }
    }

    final SearchPage owner;
    final String keyword;
    final PageActivity activity;

    SearchMenuListener(SearchPage searchPage, String keyword, PageActivity activity) {
        owner = searchPage;
        this.keyword = keyword;
        this.activity = activity;
    }
}
