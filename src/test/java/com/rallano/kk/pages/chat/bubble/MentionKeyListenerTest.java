package com.rallano.kk.pages.chat.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MentionKeyListenerTest {

    private final KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

    @Test
    public void backspaceAfterAMentionRemovesTheWholeMention() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        MentionKeyListener listener = new MentionKeyListener(edit);
        edit.setText("hi @Tom\u2005");
        edit.setSelection(8);
        assertTrue(listener.onKey(edit, KeyEvent.KEYCODE_DEL, down));
        assertEquals("hi ", edit.getText().toString());
        assertEquals(3, edit.getSelectionEnd());

        edit.setText("hi Tom");
        edit.setSelection(6);
        assertFalse(listener.onKey(edit, KeyEvent.KEYCODE_DEL, down));
        assertEquals("hi Tom", edit.getText().toString());
    }
}
