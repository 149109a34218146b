/*
 * Writes the reply list page's status array back to the preference store under its conversation
 * key, and does nothing when no list was loaded.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.common.cache2.PreferenceStore;

class CacheSaveRunnable implements Runnable{

    final ReplyListPage page;
    
    CacheSaveRunnable(ReplyListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if(page.statusList!=null){
            PreferenceStore.getInstance().putJSONArray(page.conversationKey,page.statusList);
        }
    }
}
