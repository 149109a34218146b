/*
 * Applies one page of posts to the member page's list: a refresh replaces the items, a load-more
 * appends them, and either way the list state is updated with the count.
 */
package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

class MemberListCallback implements ErrorDataCallback
{
    final MemberInfoPage page;
    final boolean refresh;

    MemberListCallback(MemberInfoPage page, boolean refresh)
    {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object data)
    {
        handleResult((List)data);
    }

    public void handleResult(List activities)
    {
        int count = 0;
        // A null list changes no items and counts as zero, which shows the empty notice.
        if (activities != null)
        {
            if (this.refresh) {
                this.page.memberAdapter.replaceItems(activities);
            }else{
                this.page.memberAdapter.appendItems(activities);
            }
            count = activities.size();
        }
        this.page.updateListState(this.refresh, count);
    }

    @Override
    public void onError(int code, String message)
    {
        // An error is treated like an empty page before the message is shown.
        this.page.updateListState(this.refresh, 0);
        Toast.makeText(this.page.activity, message, Toast.LENGTH_SHORT).show();
    }
}
