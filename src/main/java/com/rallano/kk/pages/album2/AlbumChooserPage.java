/*
 * Lets the user pick an album from a list. The constructor disables the create button and
 * subscribes to forced album-list refreshes, and onDestroy unsubscribes. When onShow receives an
 * AlbumInfo, it enables the create button, builds an AlbumChooserAdapter around that album and
 * asks AlbumService for the list, with results going to AlbumListCallback. Tapping a row marks it
 * selected in the adapter, stores it with setData and posts an AlbumRefreshTask 200 ms later. The
 * create button opens an AlbumEditorPage whose outcome goes to AlbumEventHandler.
 */
package com.rallano.kk.pages.album2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.album.adapter.AlbumChooserAdapter;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.common.TitleBarPage;

@PageLayout(layoutId = R.layout.page_album_chooser)
public class AlbumChooserPage extends TitleBarPage implements View.OnClickListener, AdapterView.OnItemClickListener, EventListener {

    /**
     * The scope is passed to every AlbumService call and to the editor page opened from the create
     * button.
     */
    private final AlbumScope albumModel;
    /**
     * Created only in onShow, and only when the shown data is an AlbumInfo; onItemClick and
     * selectAlbum both read it.
     */
    AlbumChooserAdapter adapter;

    @BindView(id = R.id.lv_album, listener = AdapterView.OnItemClickListener.class)
    private ListView mListView;
    @BindView(id = R.id.layout_album_create, listener = View.OnClickListener.class)
    private View mBtnCreateAlbum;

    public AlbumChooserPage(PageActivity activity, AlbumScope album) {
        super(activity);
        this.albumModel = album;
        setTitle("选择相册");
        setRightEnabled(false);
        // Stays disabled until onShow receives an AlbumInfo to build the list around.
        mBtnCreateAlbum.setEnabled(false);
        // Paired with the unregister call in onDestroy, so forced refreshes only reach a live
        // page.
        EventBus.getInstance().register(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, this);
    }

    @Override
    public void onShow(Object data) {
        // Any other data, including null, creates no adapter and starts no load.
        if (data instanceof AlbumInfo) {
            mBtnCreateAlbum.setEnabled(true);
            adapter = new AlbumChooserAdapter(activity, (AlbumInfo) data);
            mListView.setAdapter(adapter);
            loadAlbums(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, this);
    }

    private void loadAlbums(boolean refresh) {
        // Results come back through AlbumListCallback, which keeps a reference to this page.
        AlbumService.getInstance().setAlbumVisibility(albumModel, 1, refresh, new AlbumListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_album_create:
                // The editor starts with null data, so it opens empty; whatever it reports goes to
                // AlbumEventHandler wrapping this page.
                AlbumEditorPage editor = new AlbumEditorPage(activity, albumModel, new AlbumEventHandler(this));
                editor.showWithData(null, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is resolved through the adapter built in onShow.
        AlbumInfo selected = adapter.getItemAt(position);
        selectAlbum(selected);
    }

    /**
     * Updates the adapter's highlight first, then stores the album as this page's data, then
     * schedules AlbumRefreshTask on the list view 200 ms later.
     */
    void selectAlbum(AlbumInfo selected) {
        adapter.setSelected(selected);
        setData(selected);
        mListView.postDelayed(new AlbumRefreshTask(this), 200L);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case MESSAGE_FORCE_REFRESH_ALBUM_LIST:
                // A forced refresh passes refresh=true, unlike the first load in onShow.
                loadAlbums(true);
                break;
        }
    }
}
