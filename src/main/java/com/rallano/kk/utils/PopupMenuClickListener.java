/*
 * Click handler shared by the popup menu items. It dismisses the popup first, then branches on the
 * clicked view id. Create-group opens the friend picker with CreateGroupCallback, which keeps this
 * listener to reach the activity. Search-group opens the group search page and reports the stored
 * tag, and add-friend opens the find-friend page. Any other id only dismisses the popup.
 */
package com.rallano.kk.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.group.SearchGroupHomePage;

//POPUPWINDOW相关代码
final class PopupMenuClickListener implements View.OnClickListener {
    final PopupWindow window;
    final PageActivity activity;
    final String tag;
    PopupMenuClickListener(PopupWindow window, PageActivity activity, String tag) {
        this.window = window;
        this.activity = activity;
        this.tag = tag;
    }
    @Override
    public void onClick(View v) {
        window.dismiss();
        switch (v.getId()) {
            case R.id.create_group:
                this.activity.showPage(FriendSelectPage.class, true, new CreateGroupCallback(this));
                break;
            case R.id.search_group: {
                SearchGroupHomePage page = new SearchGroupHomePage(this.activity);
                page.showWithData(null, true);
                // Only the search item reports the tag, after its page is shown.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly(this.tag);
            } break;
            case R.id.add_friend: {
                FindFriendPage findFriendPage = new FindFriendPage(this.activity);
                findFriendPage.showWithData(null, true);
                break;
            }
        }
    }
}
