/*
 * Centers the user's own avatar over the radar view once layout has given both views their sizes,
 * by setting the avatar's left and top margins inside its RelativeLayout.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class AvatarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FriendFinderResultPage page;
	
	AvatarLayoutListener(FriendFinderResultPage page) {
		this.page = page;
	}
	
	@Override
	public void onGlobalLayout() {
		// 将我的头像居中
		int radarLeft = page.mRadarAdapterView.getLeft();
		// The left margin is the radar's left edge plus half the spare width. For example, left
		// 40, radar 600 wide and avatar 120 wide gives 40 + (600 - 120) / 2 = 280. The top margin
		// is worked out the same way from heights.
		int xOffset = radarLeft + (page.mRadarAdapterView.getWidth() - page.mIvAvatarMine.getWidth()) / 2;
		int radarTop = page.mRadarAdapterView.getTop();
		int yOffset = radarTop + (page.mRadarAdapterView.getHeight() - page.mIvAvatarMine.getHeight()) / 2;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)page.mIvAvatarMine.getLayoutParams();
		layoutParams.setMargins(xOffset, yOffset, 0, 0);
		page.mIvAvatarMine.setLayoutParams(layoutParams);
		// Removed after the first run so that the margin change, which triggers another layout,
		// does not run this listener again on every pass.
		page.mIvAvatarMine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
}
