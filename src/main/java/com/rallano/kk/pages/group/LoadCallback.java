/*
 * When data loads successfully, triggers a refreshing loadMore(true) on the page; completion alone
 * does nothing.
 */
package com.rallano.kk.pages.group;

class LoadCallback implements com.rallano.kk.lib.ui.DataCallback {
    final MemberInfoPage page;

    LoadCallback(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        page.loadMore(true);
    }

    @Override
    public void onFinished() {
    }
}
