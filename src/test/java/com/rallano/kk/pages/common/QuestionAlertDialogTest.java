package com.rallano.kk.pages.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.main.Session.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionAlertDialogTest {

    @Test
    public void buttonsAndBackCloseTheDialogAndReportTheChoice() {
        PageActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        QuestionAlertDialog dialog = new QuestionAlertDialog(activity, new ConfirmCancelListener() {
            public void onConfirm() {
                events.add("confirm");
            }

            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.showWithButtons("leave the group?", "yes", "no");
        assertTrue(dialog.isShowing());
        dialog.findView(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findView(R.id.btn_cancel).performClick();
        dialog.show();
        assertTrue(dialog.onBackPressed());
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel, cancel]", events.toString());
    }
}
