/*
 * Shows the albums of one scope as a grid. onShow subscribes to upload-complete and forced-refresh
 * events, sets up the title bar and grid, and loads albums behind a dialog. AlbumLoadCallback
 * fills the grid from the result. Events and the delayed ReloadRunnable both go through
 * reloadIfActive. It loads at once when this page is on top; otherwise pendingRefresh makes
 * onMessage load when the page gets its next message. Tapping an album opens AlbumDetailPage. The
 * right button opens AlbumEditorPage with AlbumPickListener. bindAlbumData turns picked Uris into
 * AlbumPic entries for the detail page.
 */
package com.rallano.kk.pages.album2;

import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.album.adapter.AlbumAdapter;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.album.model.AlbumPic;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

@PageLayout(layoutId = R.layout.page_album_main, contentId = R.id.layout_album_content)
public class AlbumMainPage extends AlbumPageBase implements AdapterView.OnItemClickListener, EventListener {

    @BindView(id = R.id.gridView, listener = AdapterView.OnItemClickListener.class)
    private GridView mGridView;
    @BindView(id = R.id.tv_post_error)
    private View mTvPostError;

    /**
     * Starts empty and is replaced as a whole by AlbumLoadCallback on each successful load.
     */
    List albums = new ArrayList();
    /**
     * Created in setupViews during onShow, so a load result must not arrive before onShow has run.
     */
    AlbumAdapter gridAdapter;
    /**
     * Set by reloadIfActive while another page is on top, and cleared in onMessage once the
     * deferred load has started.
     */
    private boolean pendingRefresh;

    public AlbumMainPage(PageActivity activity, AlbumScope scope) {
        super(activity, scope);
        // The buttons stay disabled and the right button hidden until AlbumLoadCallback reports a
        // non-null list.
        setButtonsEnabled(false);
        setRightVisibility(View.GONE);
    }

    @Override
    public void onShow(Object data) {
        // Both subscriptions are made in onShow and removed in onDestroy.
        EventBus.getInstance().register(EventType.MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE, this);
        EventBus.getInstance().register(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, this);
        setupViews();
        // A personal album loads with refresh=false; every other scope passes refresh=true.
        loadAlbums(!isPersonalAlbum());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventType.MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, this);
    }

    @Override
    public void onEvent(Event message) {
        switch (message.type) {
            case MESSAGE_ALBUM_PICTURE_UPLOAD_COMPLETE:
            case MESSAGE_FORCE_REFRESH_ALBUM_LIST:
                reloadIfActive();
                break;
        }
    }

    private void loadAlbums(boolean refresh) {
        // The dialog's callback is AlbumMainRefreshListener, which closes this page. On a result,
        // AlbumLoadCallback closes the dialog.
        AppUtils.openDialog(activity, null, new AlbumMainRefreshListener(this));
        AlbumService.getInstance().setAlbumVisibility(pageModel, 1, refresh, new AlbumLoadCallback(this));
    }

    private void setupViews() {
        setTitle(activity.getString(R.string.album));
        // 只有我的相册、可编辑的相册才能建相册
        if (!isPersonalAlbum() && !isEditable()) {
            setRightVisibility(View.GONE);
            setRightEnabled(false);
            setTopViewVisibility(View.GONE);
        } else {
            setRightVisibility(View.VISIBLE);
            setRightEnabled(true);
            setTopViewVisibility(View.VISIBLE);
        }
        // The label is set in both branches; in the read-only branch it just sits on a hidden,
        // disabled button.
        setRightText(activity.getString(R.string.create_album));
        gridAdapter = new AlbumAdapter(activity);
        mGridView.setAdapter(gridAdapter);
    }

    @Override
    protected void onBackClick() {
        // When another page is above this one, this page is closed first. The base back handling
        // still runs afterwards in both cases.
        if (getPageManager().getTopPage() != this) {
            close();
        }
        super.onBackClick();
    }

    @Override
    protected void onRightClick() {
        // With AlbumPickListener, picking an album opens its detail page and cancelling only
        // triggers a reload.
        AlbumEditorPage editor = new AlbumEditorPage(activity, pageModel,
                new AlbumPickListener(this));
        editor.showWithData(null, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail page receives the tapped AlbumInfo alone, not a Pair.
        AlbumInfo info = gridAdapter.getItemAt(position);
        AlbumDetailPage detail = new AlbumDetailPage(activity, pageModel);
        detail.showWithData(info, true);
    }

    /**
     * Without a list, the detail page gets just the album. With one, it gets a Pair of album and
     * list, so it can tell the two cases apart by type.
     */
    protected void openPostPage(AlbumInfo target, List pickedUris) {
        if (pickedUris == null) {
            new AlbumDetailPage(activity, pageModel).showWithData(target, true);
        } else {
            Pair order = new Pair(target, pickedUris);
            new AlbumDetailPage(activity, pageModel).showWithData(order, true);
        }
    }

    @Override
    public void onMessage(Object data) {
        // The base handling runs first; a deferred reload then starts at most once per
        // pendingRefresh.
        super.onMessage(data);
        if (pendingRefresh) {
            loadAlbums(true);
            pendingRefresh = false;
        }
    }

    @Override
    protected void setupErrorView() {
        // Tapping the view hides it and opens the draft box (see PostErrorClickListener).
        mTvPostError.setOnClickListener(new PostErrorClickListener(this));
        mTvPostError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindAlbumData(AlbumInfo target, List paths, String desc) {
        // One timestamp is taken before the loop, so every picture in the batch gets the same
        // uploadTime text.
        long now = System.currentTimeMillis();
        int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        int count = paths.size();
        List pics = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            // Each element must be a Uri; anything else throws ClassCastException here.
            Uri uri = (Uri) paths.get(i);
            AlbumPic pic = new AlbumPic();
            // The Uri's path component is stored as the picture URL.
            pic.url = uri.getPath();
            pic.comment = desc;
            pic.sponsorId = userId;
            pic.uploadTime = DateUtil.formatChineseDate(now);
            pics.add(pic);
        }
        // An empty paths list still opens the detail page, with a Pair holding an empty list.
        openPostPage(target, pics);
    }

    @Override
    protected void onExtraData(Object data) {
        // The data is ignored; a reload check is scheduled 200 ms later through ReloadRunnable.
        TaskRunner.postDelayed(200L, new ReloadRunnable(this));
    }

    final void reloadIfActive() {
        // Loads only while this page is on top; otherwise sets pendingRefresh so onMessage
        // loads on return.
        if (getPageManager().getTopPage() == this) {
            loadAlbums(true);
        } else {
            pendingRefresh = true;
        }
    }

    // selects the first album marked as default
    void autoSelectAlbum(List alubms) {
        // alubms must be non-null; AlbumLoadCallback calls this only with a non-null list.
        int count = alubms.size();
        for (int i = 0; i < count; i++) {
            AlbumInfo info = (AlbumInfo) alubms.get(i);
            // If no entry is default, setAlbum is never called and the current album is left as it
            // was.
            if (info.isDefault()) {
                setAlbum(info);
                break;
            }
        }
    }
}
