package com.rallano.kk.lib.page.inject;

import android.view.View;

/**
 * Looks views up by id for PageViewInjector.
 */
public interface ViewFinder {

	View findViewById(int id);

}
