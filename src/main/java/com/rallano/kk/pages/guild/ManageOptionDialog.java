/*
 * Shows a dialog page of guild management options and reports the tapped option as a manage_choice
 * value in a JSON object. The constructor wires the remove, title and cancel buttons and installs
 * a TouchBlocker on the root view. setData shows or hides each option row according to the bits in
 * manageFlags. A click stores the choice through setData and hides the dialog: 1 for remove, 3 for
 * title, and 0 for cancel.
 */
package com.rallano.kk.pages.guild;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.LayoutId;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.guild_management_option)
public class ManageOptionDialog extends AnimatedPage implements View.OnClickListener {

    /**
     * 管理功能标记
     * 使用|连接
     * 0x0000：无
     * 0x0001：踢人
     * 0x0004：头衔管理
     */
    private int manageFlags = 7;

    public ManageOptionDialog(PageActivity page) {
        super(page);
        setType(PageType.TYPE_DIALOG);
        blockTouchOutside();

        findView(R.id.btn_remove_guild_member).setOnClickListener(this);
        findView(R.id.btn_set_member_title).setOnClickListener(this);
        findView(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void setData(Object args) {
        super.setData(args);
        refreshOptionVisibility();
    }

    private void refreshOptionVisibility() {
        // With manageFlags at 7, 7 & 0x0001 is 1 and 7 & 0x0004 is 4, so both rows stay visible.
        if ((manageFlags & 0x0001) == 0) {
            findView(R.id.layout_remove_guild_member).setVisibility(View.GONE);
        } else {
            findView(R.id.layout_remove_guild_member).setVisibility(View.VISIBLE);
        }
        if ((manageFlags & 0x0004) == 0) {
            findView(R.id.layout_set_member_title).setVisibility(View.GONE);
        } else {
            findView(R.id.layout_set_member_title).setVisibility(View.VISIBLE);
        }
    }

    private void blockTouchOutside() {
        getView().setOnTouchListener(new TouchBlocker(this));
    }

    @Override
    public void onClick(View v) {
        int choice = 0;
        JSONObject result = new JSONObject();
        switch (v.getId()) {
            case R.id.btn_remove_guild_member:
                choice = 1;
                break;

            case R.id.btn_set_member_title:
                choice = 3;
                break;
        }
        try {
            result.putOpt("manage_choice", choice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing the result through setData also runs refreshOptionVisibility again before the
        // dialog hides.
        setData(result);
        hide();
    }

    @Override
    public boolean onBackPressed() {
        hide();
        // Back only hides the dialog and always reports the press as handled.
        return true;
    }
}
