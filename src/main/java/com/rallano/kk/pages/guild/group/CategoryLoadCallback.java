/*
 * Receives the guild's group categories for GroupCategoryPage. It closes the loading dialog and,
 * when the cached flag is false, loads a non-empty array into the page's list. It then picks the
 * page's empty, error or no-message state.
 */
package com.rallano.kk.pages.guild.group;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;

class CategoryLoadCallback implements ResultCallback2{
    final GroupCategoryPage page;

    CategoryLoadCallback(GroupCategoryPage page){
        this.page = page;
    }

    public void onCategoriesLoaded(JSONArray array, int errCode, boolean cache) {
        // The dialog is closed first, whatever the outcome.
        AppUtils.closeDialog(page.getActivity());
        if (!cache) {//返回有效数据
            if (array!=null && array.length()>0) {//数据大于零
                page.parseCategories(array);
                page.notifyDataChanged();
            }
            // This runs after a non-empty load as well; showEmptyState shows the no-data message
            // only if the list is still empty.
            page.showEmptyState();
        } else {
            page.showErrorState();
        }
    }

    @Override
    public void onResult(Object result, int resultCode, boolean cached) {
        // The result must be a JSONArray or null; the error code is handed on but not read.
        onCategoriesLoaded((JSONArray) result, resultCode, cached);
    }
}
