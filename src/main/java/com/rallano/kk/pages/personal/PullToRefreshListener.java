/*
 * Turns a pull-to-refresh into a reload of the first page of posts; the finish notification needs
 * no action.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.ui.DataCallback;

class PullToRefreshListener implements DataCallback {
    final MemberInfoPage page;

    PullToRefreshListener(MemberInfoPage page){
        this.page = page;
    }

    @Override
    public void onSuccess(Object data){
        this.page.loadPage(true);
    }

    @Override
    public void onFinished(){

    }
}
