package com.rallano.kk.lib.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListSectionManagerTest {

    static class Section extends ListSection {
        final boolean async;

        Section(boolean async) {
            this.async = async;
        }

        @Override
        protected View buildView(Context context, ListView listView) {
            return new TextView(context);
        }

        @Override
        protected boolean needsLoad() {
            return async;
        }
    }

    private final List<Boolean> results = new ArrayList<Boolean>();

    private ListSectionManager manager(Section... sections) {
        ListSectionManager manager = new ListSectionManager(new ListView(RuntimeEnvironment.getApplication()));
        manager.addHeaderSection(sections[0]);
        for (int i = 1; i < sections.length; i++) {
            manager.addFooterSection(sections[i]);
        }
        manager.setListener(new ListLoadListener() {
            public void onAllLoaded(boolean partialFailure) {
                results.add(partialFailure);
            }
        });
        manager.attachViews();
        return manager;
    }

    @Test
    public void sectionsShowOnceAllHaveLoaded() {
        Section quick = new Section(false);
        Section slow = new Section(true);
        ListSectionManager manager = manager(quick, slow);
        manager.loadAll(false);
        assertFalse(manager.isFinished());
        assertEquals(View.GONE, quick.getView().getVisibility());

        slow.onLoadFinished(true);
        assertTrue(manager.isFinished());
        assertEquals("[false]", results.toString());
        assertEquals(View.VISIBLE, quick.getView().getVisibility());
        assertEquals(View.VISIBLE, slow.getView().getVisibility());
    }

    @Test
    public void oneFailureKeepsEverySectionHidden() {
        Section quick = new Section(false);
        Section slow = new Section(true);
        ListSectionManager manager = manager(quick, slow);
        manager.loadAll(true);
        slow.onLoadFinished(false);
        assertTrue(manager.hasFailed());
        assertEquals("[true]", results.toString());
        assertEquals(View.GONE, quick.getView().getVisibility());

        manager.removeSection(slow);
        slow.onLoadFinished(true);
        assertEquals("[true]", results.toString());
    }
}
