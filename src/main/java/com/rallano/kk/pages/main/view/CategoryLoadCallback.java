/*
 * Receives the category list requested by VideoWrapperView.loadCategories and hands it to the
 * category grid, or shows the error text in the list container.
 */
package com.rallano.kk.pages.main.view;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

class CategoryLoadCallback implements ErrorDataCallback {

    final VideoWrapperView owner;

    CategoryLoadCallback(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data) {
        handleCategories((List) data);
    }

    public void handleCategories(List categories) {
        // categoryAdapter is only created when the game type is 1.
        if (owner.categoryAdapter != null) {
            owner.categoryAdapter.setCategories(categories);
        }
    }

    @Override
    public void onError(int code, String message) {
        owner.container.showStateWithText(LoadState.ERROR_VIEW, message);
    }
}
