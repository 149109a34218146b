package com.rallano.kk.pages.guild;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.common.webapp.ResultCallback;
import com.rallano.kk.lib.page.PageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guild's join permission, opened as the team settings page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegePageTest extends GuildServerTest {

    @BeforeClass
    public static void start() throws Exception {
        serve("src/test/resources/server/guild.json");
    }

    @Test
    public void showsTheStoredPermissionAndSendsTheNewChoice() throws Exception {
        PageActivity activity = host(42);
        final List<Object> labels = new ArrayList<Object>();
        final PrivilegePage page = new PrivilegePage(activity).setListener(new ResultCallback() {
            public void onResult(Object result) {
                labels.add(result);
            }
        });
        page.showWithData(null, false);
        await(() -> top(activity) == page && ((CheckBox) page.findViewById(R.id.iv_checkbox_privilege_need_verification)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.iv_checkbox_privilege_permit_all)).isChecked());

        page.findViewById(R.id.layout_privilege_permit_none).performClick();
        JSONObject update = awaitSent("/guild/updateGuild");
        assertEquals(3, update.getInt("join_permission"));
        assertEquals(7, update.getInt("guild_id"));
        await(() -> !labels.isEmpty());
        assertEquals("[不允许任何人加入]", labels.toString());
        assertTrue(((CheckBox) page.findViewById(R.id.iv_checkbox_privilege_permit_none)).isChecked());
    }
}
