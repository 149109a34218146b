/*
 * Shows a settings page with three checkboxes, each backed by a boolean in the default
 * SharedPreferences, plus links to a float-window manager page and a help web page. initViews
 * reads the stored values into the boxes before attaching the change listener. A tap on a row or
 * its label marks the box pressed and flips it. onCheckedChanged saves a value only when the box
 * is pressed, so code that sets a box without pressing it writes nothing back.
 */
package com.rallano.kk.pages.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

@LayoutId(value = R.layout.page_person_float_window_setting)
public class FloatWindowSettingPage extends AnimatedPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    /**
     * onClick below handles this id and every other bound id that declares a click listener.
     */
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;

    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.layout_personal_show_in_all, listener = View.OnClickListener.class)
    private View mLayoutShowInAll;
    @BindView(id = R.id.tv_personal_show_in_all, listener = View.OnClickListener.class)
    private TextView mTextShowInAll;
    /**
     * Has no BindView annotation. initViews looks it up with findView, as it does the other two
     * checkboxes.
     */
    private CheckBox showInAllBox;

    @BindView(id = R.id.layout_personal_new_msg_tips, listener = View.OnClickListener.class)
    private View mLayoutNewmsgTips;
    @BindView(id = R.id.tv_personal_new_msg_tips, listener = View.OnClickListener.class)
    private TextView mTextNewMsgTips;
    private CheckBox newMsgTipsBox;

    @BindView(id = R.id.layout_person_auto_play_sound, listener = View.OnClickListener.class)
    private View mLayoutAutoPlaySound;
    @BindView(id = R.id.tv_personal_auto_play_sound, listener = View.OnClickListener.class)
    private TextView mTextAutoPlaySound;
    private CheckBox autoPlaySoundBox;

    @BindView(id = R.id.layout_game_float_item, listener = View.OnClickListener.class)
    private View mGameFloatLayout;
    @BindView(id = R.id.tv_game_float_prompt, listener = View.OnClickListener.class)
    private TextView mGameFloatTextPrompt;
    @BindView(id = R.id.iv_indicator_game_float, listener = View.OnClickListener.class)
    private View mGameFloatIndicator;

    @BindView(id = R.id.tv_float_window_not_show_tips, listener = View.OnClickListener.class)
    private View mWindowNotShowTip;

    public FloatWindowSettingPage(PageActivity activity) {
        super(activity);

        // initViews dereferences the bound fields, so it must run after super has set up the page.
        initViews();
    }

    private void initViews() {
        mCommTitle.setText("游戏浮窗设置");
        mCommRight.setVisibility(View.GONE);

        // If a key has never been stored, "show in all" defaults to false and the other two
        // options default to true.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

        showInAllBox = (CheckBox) findView(R.id.cb_personal_show_in_all);
        showInAllBox.setChecked(settings.getBoolean("pref_key_float_window_show_in_all", false));
        // The listener is attached after setChecked, so loading the stored value does not call
        // onCheckedChanged.
        showInAllBox.setOnCheckedChangeListener(this);

        newMsgTipsBox = (CheckBox) findView(R.id.cb_personal_new_msg_tips);
        newMsgTipsBox.setChecked(settings.getBoolean("pref_key_float_window_show_preview_msg", true));
        newMsgTipsBox.setOnCheckedChangeListener(this);

        autoPlaySoundBox = (CheckBox) findView(R.id.cb_person_auto_play_sound);
        autoPlaySoundBox.setChecked(settings.getBoolean("pref_key_float_window_auto_play_voice", true));
        autoPlaySoundBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            case R.id.layout_personal_show_in_all:
            case R.id.tv_personal_show_in_all:
                // Marking the box pressed before flipping it lets the isPressed check in
                // onCheckedChanged pass. Without it, a row tap would change the box but save
                // nothing.
                showInAllBox.setPressed(true);
                showInAllBox.setChecked(!showInAllBox.isChecked());
                break;
            case R.id.layout_personal_new_msg_tips:
            case R.id.tv_personal_new_msg_tips:
                newMsgTipsBox.setPressed(true);
                newMsgTipsBox.setChecked(!newMsgTipsBox.isChecked());
                break;
            case R.id.layout_person_auto_play_sound:
            case R.id.tv_personal_auto_play_sound:
                autoPlaySoundBox.setPressed(true);
                autoPlaySoundBox.setChecked(!autoPlaySoundBox.isChecked());
                break;
            case R.id.layout_game_float_item:
            case R.id.tv_game_float_prompt:
            case R.id.iv_indicator_game_float:
                // All three parts of the game float row open the same manager page.
                activity.showPage(FloatWindowManagerPage.class, true, null);
                break;
            case R.id.tv_float_window_not_show_tips: {
                // The help page URL comes from AppUtils.buildUrl with the query "page=flowwin".
                // WebBrowserPage is told to use its cache.
                Bundle extras = new Bundle();
                extras.putString("url",
                        AppUtils.buildUrl(activity, "web/help.getpage", "page=flowwin"));
                extras.putBoolean("use_cache", true);
                new WebBrowserPage(activity).showWithData(extras, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made in code while the box is not pressed are ignored. Only user-driven toggles,
        // or taps routed through onClick, reach storage.
        if (!buttonView.isPressed()) {
            return;
        }

        // commit writes to disk synchronously on this thread, and its boolean result is ignored.
        // An id not in the switch gets an editor but writes nothing.
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        switch (buttonView.getId()) {
            case R.id.cb_personal_show_in_all:
                settings.putBoolean("pref_key_float_window_show_in_all", isChecked).commit();
                break;
            case R.id.cb_personal_new_msg_tips:
                settings.putBoolean("pref_key_float_window_show_preview_msg", isChecked).commit();
                break;
            case R.id.cb_person_auto_play_sound:
                settings.putBoolean("pref_key_float_window_auto_play_voice", isChecked).commit();
                break;
            default:
                break;
        }
    }

}
