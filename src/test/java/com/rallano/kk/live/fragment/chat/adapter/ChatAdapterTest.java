package com.rallano.kk.live.fragment.chat.adapter;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatAdapterTest {

    @Test
    public void keepsTheNewestHundredMessages() {
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 102; i++) {
            adapter.addMessage(new SpannableStringBuilder("m" + i));
        }
        assertEquals(100, adapter.getCount());
        assertEquals("m2", adapter.getItem(0).toString());
        assertEquals("m101", adapter.getItem(99).toString());
    }
}
