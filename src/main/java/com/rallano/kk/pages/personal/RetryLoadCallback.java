/*
 * Callback given to the user-info loading dialog; when invoked it closes the whole member page.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.SimpleCallback;

class RetryLoadCallback implements SimpleCallback
{
    final MemberInfoPage page;

    RetryLoadCallback(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onCallback()
    {
        this.page.hideAnimated(true);
    }
}
