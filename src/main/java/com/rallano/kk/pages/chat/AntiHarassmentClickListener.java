/*
 * Handles a click on the anti-harassment tip in a group chat. It opens the group info page for the
 * group JSON. It then opens the group message settings page for the same group, passing a Bundle
 * whose stat_refer entry names the tip as the entry point.
 */
package com.rallano.kk.pages.chat;

import android.os.Bundle;
import android.view.View;

import com.rallano.kk.pages.group.GroupInfoPage;
import com.rallano.kk.pages.group.GroupMessageSettingPage;

import org.json.JSONObject;

class AntiHarassmentClickListener implements View.OnClickListener {
    /**
     * Supplies both the activity used to build the pages and the tip view that is hidden after the
     * click.
     */
    final AntiHarassmentTip page;
    /**
     * Group data handed unchanged to both the info page and the settings page.
     */
    final JSONObject json;

    AntiHarassmentClickListener(AntiHarassmentTip tip, JSONObject group) {
        this.page = tip;
        this.json = group;
    }

    @Override
    public void onClick(View view) {
        new GroupInfoPage(this.page.activity).showWithData(this.json, false);
        Bundle bundle = new Bundle();
        bundle.putString("stat_refer", "stat_refer_anti_harassment");
        new GroupMessageSettingPage(this.page.activity, this.json).showWithData(bundle, true);
        // The tip is hidden once acted on.
        this.page.tipView.setVisibility(View.GONE);
    }
}
