/*
 * Drives a pop-up album menu. attach wires a container view and its list to an adapter and
 * listeners, show makes the menu visible and starts a load, and a tap on the container or on any
 * row hides it. setProvider must come before show, because the load task queries the provider.
 * attach must also come before show, or show does nothing.
 */
package com.rallano.kk.pages.album;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

public class AlbumPicker {
    private AsyncTask loadTask;

    AlbumMenuAdapter adapter;

    LocalAlbumProvider provider;

    AlbumSelectListener selectListener;
    private View view;

    public AlbumPicker setProvider(LocalAlbumProvider localProvider) {
        provider = localProvider;
        return this;
    }

    public AlbumPicker attach(View view, int layoutId) {
        this.view = view;
        view.setOnClickListener(new HideOnClickListener(this));

        ListView listView = (ListView) view.findViewById(layoutId);
        adapter = new AlbumMenuAdapter(this, view.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlbumItemClickListener(this, listView));
        return this;
    }

    public AlbumPicker setSelectListener(AlbumSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            loadAlbums();
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void cancelLoad() {
        if (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            return;
        }
        loadTask.cancel(true);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void loadAlbums() {
        // A load starts only when nothing is loaded yet and no load is running. A loaded list
        // always holds at least the all-images row, so later shows reuse it instead of querying
        // again.
        if ((adapter == null || adapter.getCount() <= 0) && (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
            loadTask = new AlbumLoadTask(this);
            loadTask.execute(new Void[0]);
        }
    }
}
