package com.rallano.kk.pages.search;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryAdapterTest {

    @Test
    public void newestEntryComesFirstAndSuggestionsStopAtTheCount() throws Exception {
        List items = new ArrayList();
        for (String word : new String[] {"old", "mid", "new"}) {
            items.add(new JSONObject().put("keyword", word).put("name", word));
        }
        HistoryAdapter history = new HistoryAdapter(RuntimeEnvironment.getApplication(), "keyword");
        history.setItems(items);
        assertEquals("new", history.getItemText(0));
        assertEquals("old", history.getItemIdText(2));

        AutoCompleteAdapter suggestions = new AutoCompleteAdapter(RuntimeEnvironment.getApplication());
        suggestions.setItems(items);
        assertEquals("old", suggestions.getItemText(0));
        assertEquals("", suggestions.getItemText(3));
    }
}
