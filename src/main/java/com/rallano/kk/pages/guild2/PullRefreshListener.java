/*
 * Refresh callback whose onSuccess reloads FansMemberPage from page 1 in the current mode;
 * onFinished does nothing.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.ui.DataCallback;

class PullRefreshListener implements DataCallback
{
	final FansMemberPage page;

    PullRefreshListener(FansMemberPage fm)
    {
        page = fm;
    }

    public void onFinished()
    {
    }

    public void onSuccess(Object obj)
    {
        page.loadFans(true);
    }
}
