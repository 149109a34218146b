/*
 * Cancel handler for PhoneNoPage that pops the top page only when it is a LoadingDialogPage,
 * leaving any other page in place.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.LoadingDialogPage;

class StackTopRefresher implements CancelListener {
	final PhoneNoPage page;
	StackTopRefresher(PhoneNoPage page)
	{
		this.page=page;
	}
	@Override
	public void onCancel() {
		if(this.page.getPageManager().getTopPage() instanceof LoadingDialogPage)
		{
			this.page.activity.goBack();
		}
	}
}
