/*
 * Places ListSection views into one header container and one footer container on a ListView and
 * loads them as a group. After adding sections, callers run attachViews, which adds each view
 * hidden, and then loadAll; each section reports back through onSectionLoaded. When the number of
 * reports matches the section count, the views are shown only if none failed, and the
 * ListLoadListener learns the result. Lifecycle and activity-result calls go to every section in
 * the order they were added, with headers and footers mixed.
 */
package com.rallano.kk.lib.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rallano.kk.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListSectionManager implements ListSectionListener {
    private ListView listView = null;
    private Context context = null;
    /**
     * All sections in the order they were added; headerSections and footerSections split the same
     * objects by placement.
     */
    private List sections = null;
    private List headerSections = null;
    private List footerSections = null;
    /**
     * Stays -1 until loadAll runs, so reports that arrive before a load are not counted.
     */
    private int pendingCount = -1;
    private boolean failed = false;
    private boolean finished = false;

    public boolean hasFailed() {
        return failed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setListener(ListLoadListener listener) {
        this.listener = listener;
    }

    private LinearLayout headerLayout = null;

    private LinearLayout footerLayout = null;

    private ListLoadListener listener = null;

    /**
     * With a null ListView the constructor returns early and creates nothing.
     */
    public ListSectionManager(ListView listView) {
        if (listView == null) {
            return;
        }

        this.listView = listView;
        this.context = listView.getContext();

        // One container is added to the list for headers and one for footers. Sections go inside
        // them, so sections can change without touching the ListView's own header and footer
        // lists.
        headerLayout = new LinearLayout(context);
        headerLayout.setMinimumHeight(1);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        footerLayout = new LinearLayout(context);
        footerLayout.setMinimumHeight(1);
        footerLayout.setOrientation(LinearLayout.VERTICAL);

        listView.addHeaderView(headerLayout);
        listView.addFooterView(footerLayout);

        sections = new ArrayList();
        headerSections = new ArrayList();
        footerSections = new ArrayList();
    }

    public void addHeaderSection(ListSection section) {
        if (section != null) {
            sections.add(section);
            headerSections.add(section);
            // The context comes from the ListView, and the manager becomes the section's listener
            // so it receives load results.
            section.attachContext(context);
            section.setListener(this);
        }
    }

    public void addFooterSection(ListSection section) {
        if (section != null) {
            sections.add(section);
            footerSections.add(section);
            section.attachContext(context);
            section.setListener(this);
        }
    }

    public void removeSection(ListSection section) {
        if(section!=null){
            detachSection(section);
            sections.remove(section);
        }
    }

    private void detachSection(ListSection section){
        View sectionView=section.getView();

        if(headerSections.remove(section)){
            if(sectionView!=null){
                headerLayout.removeView(sectionView);
            }
        }else if(footerSections.remove(section)){
            if(sectionView!=null) {
                footerLayout.removeView(sectionView);
            }
        }

        // Clearing the listener keeps a late onLoadFinished from a removed section from reaching
        // this manager.
        section.onDestroy();
        section.attachContext(null);
        section.setListener(null);
    }

    public void clearSections(){
        // detachSection does not change the sections list, so this loop does not modify the list
        // it iterates; the lists are cleared afterwards.
        for(Object s:sections){
            ListSection section=(ListSection)s;
            detachSection(section);
        }

        sections.clear();
        headerSections.clear();
        footerSections.clear();
    }

    /**
     * Call after adding sections and before loadAll; a section that builds no view is logged and
     * left out of its container.
     */
    public void attachViews() {
        for (Object s : headerSections) {
            ListSection section = (ListSection) s;
            View view = section.attachView(context, listView);

            if (view != null) {
                // Views start hidden; showAll reveals them only after a load with no failure.
                view.setVisibility(View.GONE);
                headerLayout.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                Logger.warn("Can not getView from HeaderAdapter: %s", section.getClass().getSimpleName());
            }
        }

        for (Object s : footerSections) {
            ListSection section = (ListSection) s;
            View view = section.attachView(context, listView);

            if (view != null) {
                view.setVisibility(View.GONE);
                footerLayout.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                Logger.warn("Can not getView from HeaderAdapter: %s", section.getClass().getSimpleName());
            }
        }
    }

    public void loadAll(boolean forceRefresh) {
        // Resets the counter and the failure flag so each round is judged only on its own reports.
        pendingCount = 0;
        failed = false;

        for (Object s : sections) {
            ListSection section = (ListSection) s;
            // A section that needs no load reports synchronously here, so the round can finish
            // before this loop ends.
            section.load(forceRefresh);
        }
    }

    public void resumeAll(){
        for(Object s:sections){
            ListSection section=(ListSection)s;
            section.onResume();
        }
    }

    public void pauseAll(){
        for(Object s:sections){
            ListSection section=(ListSection)s;
            section.onPause();
        }
    }

    public void stopAll(){
        for(Object s:sections){
            ListSection section=(ListSection)s;
            section.onStop();
        }
    }

    public void destroyAll(){
        for(Object s:sections){
            ListSection section=(ListSection)s;
            section.onDestroy();
        }
    }

    public void showAll() {
        for (Object s : sections) {
            ListSection section = (ListSection) s;
            // Sections that were never loaded stay hidden because they are not enabled.
            if (!section.isEnabled()) {
                continue;
            }
            View view = section.getView();

            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideAll() {
        // Hides every view, whether its section is enabled or not.
        for (Object s : sections) {
            ListSection section = (ListSection) s;
            View view = section.getView();

            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        for(Object s:sections){
            ListSection section=(ListSection)s;
            // Stops at the first section that claims the result.
            if(section.onActivityResult(requestCode,resultCode,data)){
                break;
            }
        }
    }

    @Override
    public void onSectionLoaded(ListSection section, boolean success) {
        // Example with three sections: after loadAll the count goes 1, 2, 3, and at 3 the round
        // finishes. If one section reported false, failed stays true, the views stay hidden and
        // the listener gets true.
        if (pendingCount >= 0) {
            pendingCount++;
        }

        if (!success) {
            failed = true;
        }

        // Compared against the current section count, so adding or removing sections during a load
        // changes when completion fires.
        if (pendingCount == sections.size()) {
            finished = true;
            if (!failed) {
                showAll();
            }
            if (listener != null) {
                listener.onAllLoaded(failed);
            }
        }
    }
}
