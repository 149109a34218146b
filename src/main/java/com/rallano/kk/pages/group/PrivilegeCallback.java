/*
 * Confirming retries the page load with the stored request type; cancelling closes the page with
 * animation, so the user either tries again or leaves.
 */
package com.rallano.kk.pages.group;

class PrivilegeCallback implements com.rallano.kk.pages.common.DualCallback {
    final MemberInfoPage page;
    final int requestType;

    PrivilegeCallback(MemberInfoPage page, int requestType) {
        this.page = page;
        this.requestType = requestType;
    }

    @Override
    public void onConfirm() {
        page.retryLoad(requestType);
    }

    @Override
    public void onCancel() {
        page.hideAnimated(true);
    }
}
