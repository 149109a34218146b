/*
 * Settings page that toggles a group-wide gag. It is built with the current state, which the
 * checkbox shows. onShow supplies the group id as an Integer. Each checkbox click sends the
 * opposite of the stored state to gagUser or ungagUser, opening a wait page first.
 * GagRequestCallback then closes the wait page and either confirms through gagListener or rolls
 * the checkbox back.
 */
package com.rallano.kk.pages.group;

import android.view.View;
import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(R.layout.page_group_gag_setting)
public class GagSettingPage extends TitleBarPage implements View.OnClickListener {
    /**
     * Stays 0 until onShow receives an Integer, so onShow must have run before a click sends a
     * request.
     */
    private int groupId;

    @BindView(tagId = R.id.layout_setting_gag, onClickListener = View.OnClickListener.class)
    private View mLayoutSettingGag;

    @BindView(tagId = R.id.cb_gag)
    CheckBox mCbGag;

    Callback gagListener;
    /**
     * Given at construction and never changed by this page or its callback. It is the baseline
     * both for the requested state and for rolling the checkbox back.
     */
    boolean gagged;

    public GagSettingPage(PageActivity context, boolean gagged) {
        super(context);
        this.gagged = gagged;
        initViews();
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        if (data instanceof Integer) {
            groupId = (Integer) data;
        }
    }

    public GagSettingPage setGagListener(Callback callback) {
        this.gagListener = callback;
        return this;
    }

    private void initViews() {
        setTitle("群内禁言设置");
        mCbGag.setChecked(gagged);
        mCbGag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the stored state, not the checkbox's new checked value, so the request always asks
        // for the opposite of the construction-time state.
        sendGagRequest(!gagged);
    }

    private void sendGagRequest(boolean targetGagged) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj
                    .put("user_id", GongHuiApplication.getInstance()
                            .getCurrentUser().userId);
            dataObj.put("group_id", groupId);
            dataObj.put("handle_user_id", -1);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("DATA", dataObj);
            if (targetGagged) {
                jsonObj.put("URL", "/chat/gagUser");
            } else {
                jsonObj.put("URL", "/chat/ungagUser");
            }
            // GagRequestCallback.onStart pops this wait page once the request starts.
            AppUtils.openPage(context, "请稍候...");
            ActionManager.getInstance().send(
                    new GagRequestCallback(this, 6, jsonObj,
                            targetGagged));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
