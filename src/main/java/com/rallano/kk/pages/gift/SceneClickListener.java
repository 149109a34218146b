/*
 * Click handler for one scene row. It reads scene_id and, unless that is 0, opens a
 * GiftTransferPage with transit 4, which makes the page submit through the kabox endpoint.
 */
package com.rallano.kk.pages.gift;

import android.os.Bundle;
import android.view.View;

import com.rallano.kk.lib.util.JsonUtils;

import org.json.JSONObject;

class SceneClickListener implements View.OnClickListener {
	final GiftListAdapter owner;
	final JSONObject sceneJson;
	
	SceneClickListener(GiftListAdapter owner, JSONObject sceneJson) {
		this.owner = owner;
		this.sceneJson = sceneJson;
	}

	@Override
	public void onClick(View v) {
		final long sceneID = JsonUtils.getLong(sceneJson, "scene_id");
		if (sceneID != 0) {					
			Bundle bundle = new Bundle();
			bundle.putLong("scene_id", sceneID);
			bundle.putInt("transit", 4);
			new GiftTransferPage(owner.page.getActivity()).showWithData(bundle,true);
		}
	}
}
