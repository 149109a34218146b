package com.rallano.kk.lib.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewlineTextWatcherTest {

    @Test
    public void newlineRunsAreCappedAtTwo() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        NewlineTextWatcher watcher = new NewlineTextWatcher(edit);
        edit.setText("a\n\n\n\n");
        assertEquals("a\n\n", edit.getText().toString());

        edit.setText("");
        edit.append("a\n\n\n\nb");
        assertEquals("a\n\nb", watcher.getNormalizedText());

        edit.setText(" \n\n");
        assertEquals("", watcher.getNormalizedText());
    }
}
