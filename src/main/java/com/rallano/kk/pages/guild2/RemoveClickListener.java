/*
 * Row delete-button handler that asks the adapter's page to show the removal dialog, action 1, for
 * the bound position.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;

class RemoveClickListener implements android.view.View.OnClickListener
{

    final FanListAdapter adapter;
    final int position;

    RemoveClickListener(FanListAdapter fanListAdapter, int i)
    {
        adapter = fanListAdapter;
        position = i;
    }

    public void onClick(View view)
    {
        adapter.page.showActionDialog(position, 1);
    }
}
