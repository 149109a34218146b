/*
 * Jumps the friend list to the first row of the section whose letter the user selected on the
 * index bar.
 */
package com.rallano.kk.pages.contacts;

import com.rallano.kk.lib.ui.OnStringSelectedListener;

class SectionLetterListener implements OnStringSelectedListener
{
    final FriendSelectPage page;

    SectionLetterListener(FriendSelectPage friendSelectPage)
    {
        super();
        page = friendSelectPage;
    }

    @Override
	public void onStringSelected(String s)
    {
        // Only the first character counts, and it is compared with upper-cased catalog initials,
        // so "B" also finds a catalog starting with "b".
        int i = page.adapter.getPositionForSection(s.charAt(0));
        if (i != -1)
        {
            // Adapter positions exclude header views, so the header count is added to get the list
            // position.
            page.listView.setSelection(i + page.listView.getHeaderViewsCount());
        }
    }
}
