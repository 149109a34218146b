/*
 * Receives ChatInputHelper's password-verification callbacks on behalf of a RecentMessageWindow.
 * Hints are written into the window's label in white and errors in red. Dismiss hides the password
 * layout, and loading toggles the window's progress view. A successfully joined room is passed to
 * openChat.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.service.floatwindow.chat.RoomJoinView;

class PwdVerifyCallback implements RoomJoinView {
	final RecentMessageWindow owner;

	PwdVerifyCallback(RecentMessageWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setHint(String hint) {
		owner.pwdLabel.setTextColor(owner.context.getResources().getColor(R.color.color_ff));
		owner.pwdLabel.setText(hint);
	}

	@Override
	public void showError(String error) {
		owner.pwdLabel.setTextColor(owner.context.getResources().getColor(R.color.color_red));
		owner.pwdLabel.setText(error);
	}

	@Override
	public void onJoinRoom(RoomInfo room) {
		owner.openChat(room);
	}


	@Override
	public void dismiss() {
		owner.roomPwdLayout.setVisibility(View.GONE);
	}

	@Override
	public void showLoading() {
		// The loading view is looked up in initViews and may not exist in the layout, so it is
		// null-checked.
		if(owner.loadingView != null){
			owner.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if(owner.loadingView != null){
			owner.loadingView.setVisibility(View.GONE);
		}
	}
}
