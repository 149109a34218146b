/*
 * Cancel listener tied to a TeamUpdateInfoPage. Its onCancel does nothing, so cancelling leaves
 * the page unchanged.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class CancelDialogCallback implements CancelListener
{
	final TeamUpdateInfoPage page;

    CancelDialogCallback(TeamUpdateInfoPage tm)
    {
        page = tm;
    }

    public void onCancel()
    {
    }
}
