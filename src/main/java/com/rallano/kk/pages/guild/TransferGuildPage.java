/*
 * Reuses the guild member list to pick a new owner: the header is retitled and its right button
 * hidden. Tapping a member other than the current user opens a confirmation dialog naming that
 * member, and TransferConfirmListener performs the transfer on confirm.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.QuestionAlertDialog;

import org.json.JSONObject;

public class TransferGuildPage extends GuildMemberPage {
	
	
	public TransferGuildPage(PageActivity pageActivity) {
		super(pageActivity);
	}

	@Override
	protected void updateButtons() {
		mCommTitle.setText("转让战队");
		mCommRight.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONObject guildmember = (JSONObject) parent.getItemAtPosition(position);
		
		// Rows whose item is null are ignored.
		if (guildmember == null) {
			return;
		}
		
		int userId = guildmember.optInt("user_id");
		String nickname = guildmember.optString("nick_name");
		
		// Tapping your own row does nothing, so the guild cannot be handed to the current user.
		if (userId != GongHuiApplication.getInstance().getCurrentUser().userId) {
			confirmTransfer(userId, nickname);
		}
		
	}

	/**
	 * The nickname only fills the confirmation string resource; the user id goes only to the
	 * listener.
	 */
	private void confirmTransfer(final int userId, String nickname) {
		QuestionAlertDialog questionAlertDialog =  new QuestionAlertDialog(activity, new TransferConfirmListener(this, userId));
		questionAlertDialog.showWithButtons( 
				activity.getResources().getString(R.string.guild_transfer_confirm, nickname),
			 	activity.getResources().getString(R.string.btn_text_confirm),
			 	activity.getResources().getString(R.string.btn_text_cancel));
	}
}
