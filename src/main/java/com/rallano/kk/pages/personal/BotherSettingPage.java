/*
 * Shows three exclusive message-time choices backed by two flags on the current user. The
 * constructor binds the rows and checks the box that matches the flags. Each click changes the
 * flags on the in-memory user and redraws the boxes. onHide saves the user through
 * AppUtils.saveUserInfo, so the choice is stored however the page closes.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

/**
 * 个人设置——消息提醒时段 页面
 */
@LayoutId(R.layout.page_person_bother_setting)
public class BotherSettingPage extends AnimatedPage implements
        View.OnClickListener {

    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_back)
    private TextView mCommBack;
    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_right)
    private TextView mCommRight;
    @BindView(value = R.id.tv_comm_title)
    private TextView mCommTitle;
    /**
     * Field initializers run right after super() and before the constructor body, so userInfo is
     * set before updateCheckBoxes is first called.
     */
    private UserInfo userInfo = GongHuiApplication.getInstance()
            .getCurrentUser();
    private CheckBox allDayCheckBox, onlyDayCheckBox, forbiddenCheckBox;

    public BotherSettingPage(PageActivity activity) {
        super(activity);
        initViews();
        updateCheckBoxes();
    }

    private void initViews() {
        mCommTitle.setText("后台消息提醒时段");
        mCommRight.setVisibility(View.GONE);
        findView(R.id.layout_personal_messaging_all_day).setOnClickListener(
                this);
        findView(R.id.layout_personal_messaging_only_day).setOnClickListener(
                this);
        findView(R.id.layout_personal_messaging_forbidden).setOnClickListener(
                this);
        allDayCheckBox = (CheckBox) findView(R.id.iv_checkbox_personal_messaging_all_day);
        onlyDayCheckBox = (CheckBox) findView(R.id.iv_checkbox_personal_messaging_only_day);
        forbiddenCheckBox = (CheckBox) findView(R.id.iv_checkbox_personal_messaging_forbidden);
    }

    private void saveSettings() {
        AppUtils.saveUserInfo(activity, userInfo, true);
    }

    private void updateCheckBoxes() {
        // All boxes are cleared first, then exactly one is checked. The sixteen flag wins, then
        // the eight flag, and with neither set the forbidden box is checked; when both flags are
        // on, all-day is the one shown.
        forbiddenCheckBox.setChecked(false);
        allDayCheckBox.setChecked(false);
        onlyDayCheckBox.setChecked(false);
        if (userInfo.isFlagSixteenOn()) {
            allDayCheckBox.setChecked(true);
        } else {
            if (userInfo.isFlagEightOn()) {
                onlyDayCheckBox.setChecked(true);
            } else {
                forbiddenCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_personal_messaging_all_day:
                // Only the in-memory user changes here; nothing is persisted until onHide.
                userInfo.setFlagSixteenOnly();
                updateCheckBoxes();
                break;
            case R.id.layout_personal_messaging_only_day:
                userInfo.setFlagEightOnly();
                updateCheckBoxes();
                break;
            case R.id.layout_personal_messaging_forbidden:
                userInfo.clearFlagEightAndSixteen();
                updateCheckBoxes();
                break;
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onHide() {
        // Saving here covers the back button and any other way the page is hidden.
        saveSettings();
    }

}
