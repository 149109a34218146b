/*
 * Scrolls the page's horizontal chip strip to its right end so the most recently added chips are
 * visible.
 */
package com.rallano.kk.pages.contacts;

final class ScrollFriendItemsRunnable
    implements Runnable
{
    final FriendSelectPage page;
    ScrollFriendItemsRunnable(FriendSelectPage friendSelectPage)
    {
        super();
        page = friendSelectPage;
    }

    @Override
	public void run()
    {
        try
        {
            // The thread waits 10 ms before reading widths. Any failure, including an interrupt,
            // is only printed.
            Thread.sleep(10L);
            // Example: the chips measure 500 and the scroll view is 300 wide, giving 200. A strip
            // narrower than the view gives a negative value, which is clamped to 0.
            int i = page.mLayoutFriendItem.getMeasuredWidth() - page.mHSVFriendItem.getWidth();
            if (i < 0) {
            	i = 0;
            }

            page.mHSVFriendItem.scrollTo(i, 0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
