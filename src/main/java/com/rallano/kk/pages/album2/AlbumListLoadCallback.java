/*
 * Receives a picture-list load result for AlbumDetailPage, clears its loading state, then either
 * shows the error or passes the list on.
 */
package com.rallano.kk.pages.album2;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class AlbumListLoadCallback implements ResultCallback2 {

    final AlbumDetailPage page;
    final int mode;

    AlbumListLoadCallback(AlbumDetailPage page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onResult(Object data, int errCode, boolean hasError) {
        // The data must be a Pair of error text and list.
        onAlbumsLoaded((Pair<String, List>) data, errCode, hasError);
    }

    public void onAlbumsLoaded(Pair<String, List> result, int errCode, boolean hasError) {
        // The loading flag and spinner are reset before the error check, so they are cleared on
        // failure too.
        page.isLoading = false;
        page.mLoadingView.setVisibility(View.GONE);
        AppUtils.closeDialog(page.activity);
        if (hasError) {
            // An empty error message produces no toast.
            if (!result.first.isEmpty()) {
                Toast.makeText(page.activity, result.first, Toast.LENGTH_SHORT).show();
            }
        } else {
            // mode 1 becomes true; any other mode becomes false.
            page.onPicturesLoaded(result.second, mode == 1);
        }
    }
}
