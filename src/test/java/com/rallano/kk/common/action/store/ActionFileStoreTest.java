package com.rallano.kk.common.action.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionFileStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commitsPersistAndReloadFromTheFile() {
        File file = new File(tmp.getRoot(), "action.xml");
        ActionFileStore store = new ActionFileStore(file);
        assertTrue(store.edit().put("a", "1").put("b", "2").commit());
        assertTrue(store.edit().remove("a").put("c", "3").commit());

        Map all = new ActionFileStore(file).getAll();
        assertEquals(2, all.size());
        assertEquals("2", all.get("b"));
        assertEquals("3", all.get("c"));
        assertFalse(new File(tmp.getRoot(), "action.xml.bak").exists());
    }

    @Test
    public void aLeftoverBackupReplacesAPartialFile() throws Exception {
        File file = new File(tmp.getRoot(), "action.xml");
        assertTrue(new ActionFileStore(file).edit().put("kept", "yes").commit());
        assertTrue(file.renameTo(new File(tmp.getRoot(), "action.xml.bak")));
        FileOutputStream out = new FileOutputStream(file);
        out.write("<map><string name=".getBytes());
        out.close();

        Map all = new ActionFileStore(file).getAll();
        assertEquals("yes", all.get("kept"));
    }

    @Test
    public void listenersHearOnlyKeysThatChanged() {
        ActionFileStore store = new ActionFileStore(new File(tmp.getRoot(), "action.xml"));
        assertTrue(store.edit().put("a", "1").commit());
        final List<String> keys = new ArrayList<String>();
        ActionChangeListener listener = new ActionChangeListener() {
            public void onChanged(ActionSource source, String key) {
                keys.add(key);
            }
        };
        store.listeners.put(listener, null);
        assertTrue(store.edit().put("a", "1").put("b", "2").remove("missing").commit());
        assertEquals("[b]", keys.toString());
    }
}
