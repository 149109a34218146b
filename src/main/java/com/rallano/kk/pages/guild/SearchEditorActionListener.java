/*
 * Runs the guild search from the soft keyboard. The done action or a search key event calls
 * searchGuild with the trimmed field text and returns true to consume the event. Any other action
 * returns false, leaving it to default handling.
 */
package com.rallano.kk.pages.guild;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final GuildSearchPage page;

	SearchEditorActionListener(GuildSearchPage searchPage) {
		this.page = searchPage;
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
		boolean flag = false;
		// 动作值为6(EditorInfo.IME_ACTION_DONE)或按下搜索键时执行搜索
		if (action == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
			flag = true;
			page.searchGuild(page.mETSearch.getText().toString().trim(), page.getActivity());
		}
		return flag;
	}

}
