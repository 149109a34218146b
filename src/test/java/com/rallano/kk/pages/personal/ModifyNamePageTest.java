package com.rallano.kk.pages.personal;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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
public class ModifyNamePageTest {

    @Test
    public void saveHandsOnATrimmedNameOfAtMostTwentyChars() {
        PageActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> names = new ArrayList<String>();
        ModifyNamePage page = new ModifyNamePage(activity, 30);
        page.setCallback(new NameResultListener() {
            public void onNameSubmitted(String newName) {
                names.add(newName);
            }
        });
        EditText input = (EditText) page.findView(R.id.edit_text);

        input.setText("");
        page.findView(R.id.btn_comm_right).performClick();
        input.setText("abcdefghijklmnopqrstu");
        page.findView(R.id.btn_comm_right).performClick();
        input.setText(" team lead ");
        page.findView(R.id.btn_comm_right).performClick();
        assertEquals("[team lead]", names.toString());
    }
}
