package com.rallano.kk.pages.personal;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pojo.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message alert settings: sound, vibrate and the do-not-disturb hours are the user's flags, saved when a page closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    @Test
    public void soundVibrateAndQuietHoursAreSavedAsTheUsersFlags() throws Exception {
        UserInfo user = logInAs(8, "阿明", "");
        assertEquals(1 | 2 | 4 | 16 | 32, user.settingFlags);
        // the login's own save runs on a pool thread: it lands before the settings change theirs
        await("login saved", () -> { UserInfo u = saved(); return u != null && u.settingFlags == user.settingFlags; });
        PageActivity activity = launch();
        activity.showPage(PersonalSettingPage.class, false);
        click(topPage(activity), R.id.layout_person_recvmsg_enable_item);
        RecvMsgNotifyPage notify = (RecvMsgNotifyPage) topPage(activity);
        assertTrue(((CheckBox) notify.findView(R.id.iv_checkbox_person_recvmsg_sound)).isChecked());

        click(notify, R.id.layout_checkbox_person_recvmsg_sound);
        click(notify, R.id.layout_checkbox_person_recvmsg_viberator);
        assertEquals(View.GONE, notify.findView(R.id.layout_personal_ringtone_set).getVisibility());

        click(notify, R.id.layout_personal_bother_set_enable);
        BotherSettingPage quiet = (BotherSettingPage) topPage(activity);
        assertTrue(((CheckBox) quiet.findView(R.id.iv_checkbox_personal_messaging_all_day)).isChecked());
        click(quiet, R.id.layout_personal_messaging_only_day);
        assertTrue(((CheckBox) quiet.findView(R.id.iv_checkbox_personal_messaging_only_day)).isChecked());
        back(quiet);
        assertEquals(activity.getString(R.string.bother_setting_notif_for_daytime_only),
                ((TextView) notify.findView(R.id.tv_bother_setting)).getText().toString());

        click(notify, R.id.layout_personal_recvmsg_enable);
        assertEquals(View.GONE, notify.findView(R.id.layout_person_recvmsg_sound_enable).getVisibility());
        back(notify);
        await("flags saved", () -> { UserInfo u = saved(); return u != null && u.settingFlags == (8 | 32); });
    }
}
