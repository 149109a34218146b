package com.rallano.kk.pages.common;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.LayoutId;

/**
 * Dialog-type loading page; every touch on its root is consumed.
 */
@LayoutId(value = R.layout.page_loading)
public class LoadingDialogPage extends AnimatedPage {
	private CancelListener cancelCallback;

	public LoadingDialogPage(PageActivity activity) {
		super(activity);
		this.setType(PageType.TYPE_DIALOG);
		this.initTouchBlock();
	}

	private void initTouchBlock() {
		this.getRootView().setOnTouchListener(new LoadingTouchBlocker(this));
	}

	// With a cancel callback set, back calls it and then closes the page; without one, back is
	// consumed and the page stays until its request closes it.
	@Override
	public boolean onBackPressed() {

		if(this.cancelCallback!= null){
			this.cancelCallback.onCancel();
	        return false;
	    }else {
	        return true; 
		}
	}

	/**
	 * Stores cl for onBackPressed; passing null keeps back from closing the page.
	 */
	public void show(String text, CancelListener cl) {
		this.cancelCallback = cl;
	}
}
