/*
 * Takes the option dialog's result as a boolean array and passes its first four flags, in order,
 * together with the clicked row's game JSON, to the attention page's follow-setting update.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.DialogCallback;

class GameSettingCallback implements DialogCallback {
	final GameSettingClickListener item;
	
	GameSettingCallback(GameSettingClickListener item) {
		this.item = item;
	}
	
	@Override
	public void onResult(Object data) {
		// The array must hold at least four entries, or indexing in onSettingsChanged throws.
		boolean[] options = (boolean[]) data;
		onSettingsChanged(options);
	}
	
	//更新游戏配置
	public void onSettingsChanged(boolean[] options) {
		//请求更新
		item.adapter.page.updateFollowSetting(this.item.gameInfo,
				options[0], options[1], options[2], options[3]);
	}
}
