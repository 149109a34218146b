/*
 * Posted by GiftBookListPage.requestList. It notifies the adapter if one is set, then shows the
 * no-data message when the book list is empty. Otherwise, including a null list, it clears the
 * status.
 */
package com.rallano.kk.pages.gift;

import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;

class ListUpdateRunnable implements Runnable {
    final GiftBookListPage owner;
    
    ListUpdateRunnable(GiftBookListPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ListAdapter adapter = owner.getAdapter();
        if (adapter != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        if (owner.mBookList != null && owner.mBookList.size() == 0) {
            owner.showStatus(LoadState.MESSAGE_VIEW, owner.getActivity().getResources().getString(R.string.no_data));
        }else{
            owner.showStatus(LoadState.NONE,"");
        }
    }

}
