/*
 * Handles taps on list rows. Header rows yield a null item, so only a warning is logged. The
 * blacklist marker row (user id -1) opens BlacklistPage. Any other friend first hides the keyboard
 * and then opens MemberInfoPage with that friend's user id.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.contacts.BlacklistPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.utils.InputVolumeUtil;

class ItemClickListener implements OnItemClickListener {
	final FriendListPage page;

	ItemClickListener(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getItemAtPosition works in ListView positions, so header offsets are already
		// accounted for.
		FriendItem friendSortModel = (FriendItem) parent
				.getItemAtPosition(position);
		if (friendSortModel == null){
			Logger.warn("friendSortModel is null on listview item clicked!");
		} else if (friendSortModel.getUserId() == -1){
			//show blacklist page
			new BlacklistPage(page.mActivity).showWithData(null, true);
		} else {
			// 隐藏输入法
			InputVolumeUtil.hideKeyboard(page.mActivity, page.searchEditText.getWindowToken());
			
			if (friendSortModel != null) {
				new MemberInfoPage(page.mActivity)
				.showWithData(friendSortModel.getUserId(), true);
			}
		}
	}
}
