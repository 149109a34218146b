package com.rallano.kk.pages.album2;

import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.album.AlbumScope;
import com.rallano.kk.pages.album.AlbumService;
import com.rallano.kk.pages.album.adapter.LoadMoreListener;
import com.rallano.kk.pages.album.adapter.PictureGridAdapter;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.album.model.AlbumPic;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of one album, grouped by upload day and paged from the server. The manage menu renames
 * or deletes the album, or enters edit mode to delete pictures.
 */
@PageLayout(layoutId = R.layout.page_album_detail, contentId = R.id.layout_album_content)
public class AlbumDetailPage extends AlbumPageBase implements AdapterView.OnItemClickListener, LoadMoreListener {

    @BindView(id = R.id.gridView, listener = AdapterView.OnItemClickListener.class)
    private GridView mGridView;
    @BindView(id = R.id.pb_loading_for_grid_view)
    View mLoadingView;
    @BindView(id = R.id.tv_empty_list_notice)
    private TextView mTvEmpty;
    @BindView(id = R.id.btn_delete, listener = View.OnClickListener.class)
    private Button mBtnDelete;
    @BindView(id = R.id.tv_post_error)
    private View mTvPostError;

    private PictureGridAdapter adapter;
    private final List selectedPics = new ArrayList();
    private int pageIndex = 1;
    private boolean editMode;
    boolean isLoading;

    public AlbumDetailPage(PageActivity activity, AlbumScope scope) {
        super(activity, scope);
        adapter = new PictureGridAdapter(activity);
        adapter.setLoadMoreListener(this);
        mGridView.setAdapter(adapter);
        mBtnDelete.setVisibility(View.GONE);
        setRightText("管理");
    }

    /**
     * Takes an AlbumInfo, or a Pair of the album and pictures that are being uploaded to it.
     */
    @Override
    public void onShow(Object data) {
        if (data instanceof Pair) {
            Pair order = (Pair) data;
            setAlbum((AlbumInfo) order.first);
            adapter.prependItems((List) order.second);
        } else if (data instanceof AlbumInfo) {
            setAlbum((AlbumInfo) data);
        }
        if (album == null) {
            return;
        }
        setAlbumName(album.name);
        boolean manageable = isPersonalAlbum() || isEditable();
        setRightVisibility(manageable ? View.VISIBLE : View.GONE);
        setTopViewVisibility(manageable ? View.VISIBLE : View.GONE);
        reloadPictures(true);
    }

    void setAlbumName(String name) {
        setTitle(name);
    }

    /**
     * The album list shows counts and covers, so every album page reloads it.
     */
    void refreshAlbum(AlbumInfo target) {
        setAlbumName(target.name);
        com.rallano.kk.common.event.EventBus.getInstance()
                .post(com.rallano.kk.common.event.EventType.MESSAGE_FORCE_REFRESH_ALBUM_LIST, null);
    }

    /**
     * A reload asks for page 1 and replaces the grid; otherwise the next page is appended.
     */
    void reloadPictures(boolean reload) {
        if (album == null) {
            return;
        }
        pageIndex = reload ? 1 : pageIndex + 1;
        isLoading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        AlbumService.getInstance().listPics(pageModel.bizId, album.id, pageIndex,
                new AlbumListLoadCallback(this, reload ? 1 : 0));
    }

    void onPicturesLoaded(List pictures, boolean firstPage) {
        adapter.appendItems(pictures == null ? new ArrayList() : pictures, firstPage);
        mTvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            reloadPictures(false);
        }
    }

    @Override
    protected void onRightClick() {
        if (editMode) {
            exitEditMode();
            return;
        }
        OptionButtonPage options = new OptionButtonPage(activity);
        options.setTitleText(album.name);
        // The order matches TabSelectListener: settings, delete album, delete pictures.
        options.addOption("相册设置");
        options.addOption("删除相册");
        options.addOption("删除图片");
        options.setSelectListener(new TabSelectListener(this));
        options.showWithTag(null);
    }

    void showAlbumSetting() {
        new AlbumEditorPage(activity, pageModel, new AlbumChangeHandler(this)).showWithData(album, true);
    }

    void showDeleteAlbumDialog() {
        new QuestionAlertDialog(activity, new ListActionHandler(this))
                .showWithButtons("删除相册“" + album.name + "”及其中的图片？", "删除", "取消");
    }

    void deleteAlbum() {
        AppUtils.openDialog(activity, null);
        AlbumService.getInstance().deleteAlbum(pageModel.bizId, album.id, new AlbumRemoveCallback(this));
    }

    void enterEditMode() {
        editMode = true;
        selectedPics.clear();
        adapter.setSelected(selectedPics);
        setRightText("取消");
        mBtnDelete.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        editMode = false;
        selectedPics.clear();
        adapter.setSelected(selectedPics);
        setRightText("管理");
        mBtnDelete.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumPic pic = adapter.getItemAt(position);
        if (editMode && pic != null) {
            if (!selectedPics.remove(pic)) {
                selectedPics.add(pic);
            }
            adapter.setSelected(selectedPics);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            if (selectedPics.isEmpty()) {
                Toast.makeText(activity, "请选择要删除的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            AppUtils.openDialog(activity, null);
            AlbumService.getInstance().deletePics(pageModel.bizId, album.id, new ArrayList(selectedPics),
                    new PictureDeleteCallback(this));
            exitEditMode();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void setupErrorView() {
        mTvPostError.setOnClickListener(new AlbumEmptyClickListener(this));
        mTvPostError.setVisibility(View.VISIBLE);
    }

    /**
     * Picked pictures show at the top at once, with local paths, until the upload completes.
     */
    @Override
    protected void bindAlbumData(AlbumInfo target, List paths, String desc) {
        long now = System.currentTimeMillis();
        int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        List pics = new ArrayList(paths.size());
        for (int i = 0; i < paths.size(); i++) {
            AlbumPic pic = new AlbumPic();
            pic.url = ((Uri) paths.get(i)).getPath();
            pic.comment = desc;
            pic.sponsorId = userId;
            pic.uploadTime = DateUtil.formatChineseDate(now);
            pics.add(pic);
        }
        adapter.prependItems(pics);
    }

    @Override
    protected void onExtraData(Object data) {
        reloadPictures(true);
    }
}
