/*
 * Lets the user choose several local images, with a tip that shows the limit. onShow either
 * re-lays out the chooser or builds a LocalAlbumProvider, wires the MultiImageChooser to it and
 * loads an AlbumPicker that shares the provider. The right button toggles that picker. Confirming
 * builds a Uri list, stores it with setData, hides the page with an animation and posts it under
 * ALBUM_PICTURE_PICK. The list is either the initial list with pending removals and additions
 * applied, or the chooser's selected paths turned into file Uris. Back paths post null instead.
 * Show and hide use custom slide animations.
 */
package com.rallano.kk.pages.album2;

import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.ui.MultiImageChooser;
import com.rallano.kk.pages.album.AlbumPicker;
import com.rallano.kk.pages.album.LocalAlbumProvider;
import com.rallano.kk.pages.common.TitleBarPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PageLayout(layoutId = R.layout.page_local_album)
public class LocalAlbumPage extends TitleBarPage implements View.OnClickListener {

    @BindView(id = R.id.btn_config, listener = View.OnClickListener.class)
    private Button mBtnConfig;
    @BindView(id = R.id.tv_counter_tips)
    private TextView mTvCounterTips;
    @BindView(id = R.id.tv_limit_tips)
    private TextView mTvLimitTips;
    /**
     * Package-private so ImagePathSelectionListener can refresh it after a bucket change.
     */
    @BindView(id = R.id.view_image_chooser)
    MultiImageChooser mImageChooser;
    @BindView(id = R.id.fl_pb_loading_for_grid_view)
    private View mLayoutEmpty;
    @BindView(id = R.id.pb_loading_for_list_view)
    private ProgressBar mProgressListLoading;
    @BindView(id = R.id.layout_album)
    private View mAlbumChooser;

    private AlbumPicker albumPicker;
    /**
     * Defaults to 9 through the one-argument constructor. It only drives the tip text and
     * updateCounter and does not block selection here.
     */
    private int limit;
    /**
     * Optional; when set, it can consume back clicks (see onBackClick).
     */
    private ItemSelectionFilter limitChecker;

    /**
     * Created in setupImageChooser and shared by the chooser, the album picker and
     * ImagePathSelectionListener; null until onShow builds it.
     */
    LocalAlbumProvider provider;
    /**
     * Applied to pickedUris in confirmSelection after removedUris, then cleared.
     */
    List addedUris = new ArrayList();
    /**
     * Removed from pickedUris before additions in confirmSelection, then cleared.
     */
    List removedUris = new ArrayList();
    /**
     * Holds the caller's own list object from setInitialUris, so confirmSelection changes that
     * list in place.
     */
    List pickedUris;

    public LocalAlbumPage(PageActivity activity, int limit) {
        super(activity);
        this.limit = limit;
        setTitle("选择图片");
        setBackText("取消");
        setRightText("手机相册");
        setRightEnabled(true);
        // The counter starts at 0 and the limit tip is filled in with the constructor's limit.
        mTvCounterTips.setText(activity.getString(R.string.label_album_counter, 0));
        mTvLimitTips.setText(activity.getString(R.string.local_album_page_limit_tips, limit));
        // The chooser shows the loading frame while empty, and the album list shows its progress
        // bar while empty.
        mImageChooser.setEmptyView(mLayoutEmpty);
        ListView list = (ListView) mAlbumChooser.findViewById(R.id.view_album_selector);
        list.setEmptyView(mProgressListLoading);
    }

    public LocalAlbumPage(PageActivity activity) {
        this(activity, 9);
    }

    @Override
    protected void onBackClick() {
        // A checker returning true, such as ImageLimitAction closing the post page, skips the base
        // back handling.
        int size = mImageChooser.getSelectedList().size();
        if (limitChecker == null || !limitChecker.isSelectable(size)) {
            super.onBackClick();
        }
        // null is posted whether or not the checker consumed the click.
        publishPicked(null);
    }

    public LocalAlbumPage setLimit(int limit) {
        this.limit = limit;
        // Only the tip text changes; the current counter isn't re-checked against the new limit.
        mTvLimitTips.setText(activity.getString(R.string.local_album_page_limit_tips, limit));
        return this;
    }

    public LocalAlbumPage setLimitChecker(ItemSelectionFilter checker) {
        limitChecker = checker;
        return this;
    }

    public LocalAlbumPage setInitialUris(List uris) {
        // A null argument leaves any earlier pickedUris in place, though the chooser selection is
        // still cleared below.
        if (uris != null) {
            pickedUris = uris;
        }
        if (uris == null || uris.isEmpty()) {
            mImageChooser.clearSelection();
        } else {
            // For example, 3 Uris with limit 9 highlight 3 paths and set the counter text to 3.
            showSelectedUris(uris);
            updateCounter(uris.size());
        }
        return this;
    }

    /**
     * Converts each Uri to its path string, because the chooser's selection holds paths, not Uris.
     */
    private void showSelectedUris(List uris) {
        int count = uris.size();
        List paths = new ArrayList(count);
        for(int i=0;i<count;i++) {
            Uri uri = (Uri) uris.get(i);
            paths.add(uri.getPath());
        }
        mImageChooser.setSelectedList(paths);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_config: // 选取并关闭
                confirmSelection();
                break;
        }
    }

    @Override
    protected void onRightClick() {
        // Does nothing until onShow has created the picker.
        if (albumPicker != null) {
            if (!albumPicker.isShowing()) {
                albumPicker.show();
            } else {
                albumPicker.hide();
            }
        }
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // Boolean true only re-lays out the chooser and keeps the existing provider and picker.
        // Any other data, including null, builds new ones.
        if (data != null && data instanceof Boolean && (Boolean) data) {
            mImageChooser.requestLayout();
        } else {
            // Must run before showAlbumPicker, which passes the provider created here to the
            // picker.
            setupImageChooser();
            showAlbumPicker();
        }
    }

    private void showAlbumPicker() {
        albumPicker = new AlbumPicker();
        // The picker uses the same provider as the chooser; a bucket choice goes to
        // ImagePathSelectionListener.
        albumPicker.setProvider(provider).attach(mAlbumChooser, R.id.view_album_selector)
                .setSelectListener(new ImagePathSelectionListener(this));
        albumPicker.loadAlbums();
    }

    private void setupImageChooser() {
        provider = new LocalAlbumProvider(activity);
        mImageChooser.setup(provider);
        mImageChooser.setMultiChoiceListener(new AlbumSelectionListener(this));
    }

    /**
     * Returns true when total exceeds limit, showing the limit tip instead of the counter. With
     * limit 9, total 10 returns true, while total 9 shows a counter of 9 and returns false.
     */
    protected boolean updateCounter(int total) {
        boolean overCount = false;
        if (total > limit) {
            mTvLimitTips.setVisibility(View.VISIBLE);
            mTvCounterTips.setVisibility(View.GONE);
            overCount = true;
        } else {
            mTvLimitTips.setVisibility(View.GONE);
            mTvCounterTips.setVisibility(View.VISIBLE);
            mTvCounterTips.setText(activity.getString(R.string.label_album_counter, total));
        }
        return overCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks guard teardown; the pending Uri lists are emptied and the counter is reset
        // to 0.
        if (mImageChooser != null) {
            mImageChooser.release();
        }
        if (albumPicker != null) {
            albumPicker.cancelLoad();
        }
        if (addedUris != null) {
            addedUris.clear();
        }
        if (removedUris != null) {
            removedUris.clear();
        }
        updateCounter(0);
    }

    private void confirmSelection() {
        List uris;
        // With an initial list, the result is that list edited in place. For example, [a, b] with
        // removed [b] and added [c] becomes [a, c]. Because removals run first, a Uri in both
        // lists ends up present.
        if (pickedUris != null) {
            int count = removedUris.size();
            for(int i=0;i<count;i++) {
                Uri uri = (Uri) removedUris.get(i);
                // List.remove(Object) drops only the first equal element, so a duplicated Uri
                // keeps its other copies.
                pickedUris.remove(uri);
            }
            count = addedUris.size();
            for(int i=0;i<count;i++) {
                Uri uri = (Uri) addedUris.get(i);
                pickedUris.add(uri);
            }
            removedUris.clear();
            addedUris.clear();
            uris = pickedUris;
        } else {
            // Without an initial list, the chooser's current selection is converted instead.
            uris = collectSelectedUris();
        }
        // The same list is stored as page data and then posted on the bus after the hide starts.
        setData(uris);
        hideAnimated(true);
        publishPicked(uris);
    }

    private void publishPicked(List uris) {
        // Listeners get a list from confirm and null from both back paths.
        EventBus.getInstance().post(EventType.ALBUM_PICTURE_PICK, uris);
    }

    /**
     * An empty selection yields an empty list, not null.
     */
    private List collectSelectedUris() {
        List paths = mImageChooser.getSelectedList();
        int count = paths.size();
        List uris = new ArrayList(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String path = (String) paths.get(i);
                // Uri.fromFile gives a file-scheme Uri for each selected path.
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        return uris;
    }

    @Override
    public boolean animateShow(AnimatedPage prePage, AnimatedPage curPage, boolean isPresent) {
        // Showing keeps the previous page still with push_immobility and slides this page in from
        // the bottom.
        if (prePage != null) {
            prePage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
        }
        if (curPage != null) {
            Animation in = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
            curPage.getView().startAnimation(in);
        }
        return true;
    }

    @Override
    public boolean animateHide(AnimatedPage prePage, AnimatedPage curPage, boolean isPresent) {
        // Hiding runs push_top_out on the page passed as prePage and push_immobility on curPage.
        if (prePage != null) {
            prePage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
        }
        if (curPage != null) {
            curPage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
        }
        return true;
    }

    @Override
    public int getAnimationDuration() {
        // One duration value for both the show and hide animations.
        return 350;
    }

    @Override
    public boolean onBackPressed() {
        // System back also posts null before the base back handling runs.
        publishPicked(null);
        return super.onBackPressed();
    }
}
