/*
 * Tap handler for a selected-friend chip on FriendSelectPage that removes that friend from the
 * selection. It holds the friend and its list position, both fixed when the listener is created.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;

final class RemoveFriendClickListener
    implements android.view.View.OnClickListener
{
    final FriendSelectPage page;
    final int position;
    final FriendItem item;
    RemoveFriendClickListener(final FriendSelectPage friendSelectPage, final int i, final FriendItem friend)
    {
        super();
        page = friendSelectPage;
        position = i;
        item = friend;
    }

    @Override
	public void onClick(View view)
    {
    	// The tapped view itself is the chip, so it is removed from the chip row. The matching
    	// list row is then unchecked, the friend is dropped from the selection, and the confirm
    	// button and list are refreshed.
    	page.mLayoutFriendItem.removeView(view);
        page.listView.setItemChecked(position, false);
        page.selectedFriends.remove(item);
        page.updateConfirmButton();
    	page.refreshListAsync();
    }
}
