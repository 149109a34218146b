/*
 * Bottom page for writing a post: a text input with an emotion panel, an image gallery panel and
 * an album request. Each image added in the gallery is compressed on a lazily started
 * ImageCompressQueue thread, and the finished file is recorded in compressedUris and totalSize;
 * removing an image cancels or undoes that. publish builds the listener's result from the text and
 * picked images, sends any running queue its stop signal and starts a CompressWaitTask to upload
 * them. Panels are created on demand by createPage and cached by view id.
 */
package com.rallano.kk.pages.common;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PanelPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContainerId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.NewlineTextWatcher;
import com.rallano.kk.pages.album2.ItemSelectionFilter;
import com.rallano.kk.pages.album2.LocalAlbumPage;
import com.rallano.kk.pages.operate.detail.ImageGalleryPage;
import com.rallano.kk.utils.ImagePicker;
import com.rallano.kk.utils.InputVolumeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入框发言容器
 */
@ContainerId(value = R.id.layout_bottom)
@LayoutId(value = R.layout.page_common_post)
public class PostPage extends PanelPage implements InputCallback {

    @BindView(value = R.id.item_emotion)
    private ImageView mBtnEmotion;
    @BindView(value = R.id.item_picture)
    private ImageView mBtnPicture;
    @BindView(value = R.id.item_take_photo)
    private ImageView mBtnTakePhoto;

    @BindView(value = R.id.btn_comm_back)
    private TextView mLeftButton;
    @BindView(value = R.id.btn_comm_right)
    private TextView mRightButton;
    @BindView(value = R.id.et_post_input_content)
    LimitNumberEditText mPostInputContent;
    @BindView(value = R.id.btn_post)
    private Button mBtnPost;
    @BindView(value = R.id.tv_img_num)
    private TextView mImgCountView;

    @BindView(value = R.id.tv_comm_title)
    private TextView mTvTitle;


    /**
     * Panels by view id, filled by createPage.
     */
    private SparseArray pageCache = new SparseArray<>(3);
    private PostListener listener;
    /**
     * Default 500; setMaxLength maps values of zero or less back to 500, and onShow applies it.
     */
    private int maxLength = 500;
    private boolean autoFocus = true;
    /**
     * Original uri to compressed file uri, filled by CompressDoneRunnable, emptied by removeImage
     * and read by CompressWaitTask.
     */
    Map compressedUris = new HashMap<>();

    protected int maxCount = 6;
    private ImageGalleryPage imagePicker;
    private LocalAlbumPage request;
    List selectedImages = new ArrayList<>(); // 已选取图片缓存
    EditTextInputManager emotionPanel;
    protected NewlineTextWatcher contentReader;
    /**
     * Null until the first compressImage; onDestroy sends the stop signal and clears it, so a
     * later image starts a new thread.
     */
    private ImageCompressQueue compressQueue;
    /**
     * Sum of byte lengths of finished compressed files, e.g. 120000 + 80000 = 200000; removeImage
     * subtracts a file's length again.
     */
    long totalSize;

    void setImageCount(int count) {
        // A count of zero or less hides the badge.
        if (count > 0) {
            mImgCountView.setText(String.valueOf(count));
            mImgCountView.setVisibility(View.VISIBLE);
        } else {
            mImgCountView.setVisibility(View.GONE);
        }
    }

    void compressImage(Uri orig) {
        // orig image maybe need to compress in a task queue
        if (compressQueue == null) {
            compressQueue = new ImageCompressQueue(this);
            compressQueue.start();
        }

        CompressRunnable task = new CompressRunnable(this, orig);
        compressQueue.enqueue(orig, task);
    }

    void removeImage(Uri orig) {
        // Without a queue nothing was ever compressed, so there is nothing to cancel or subtract.
        if (compressQueue != null) {
            compressQueue.cancel(orig);

            // Only a finished compression counted toward totalSize; a job still waiting is just
            // cancelled. E.g. removing an 80000-byte file from 200000 leaves 120000.
            if (compressedUris.containsKey(orig)) {
                Uri compressed = (Uri) compressedUris.remove(orig);
                totalSize -= new File(compressed.getPath()).length();
                updatePickerSize(totalSize);
            }

        }
    }

    /**
     * Goes through getImagePicker, so the gallery panel is created here if needed.
     */
    void updatePickerSize(long size) {
        ImageGalleryPage imagePicker = getImagePicker();
        imagePicker.setImageSize(size);
    }

    public PostPage(PageActivity parent) {
        super(parent);
        mTvTitle.setText("\u53d1\u8868\u8bdd\u9898");
        mRightButton.setVisibility(View.GONE);
        setupButtons();

        // setup input views
        emotionPanel = new EditTextInputManager(context, this);
        emotionPanel.setCallback(this);
        EditText input = mPostInputContent.getEditText();
        bindInput(input);

        // Supplies the normalized text that getContentArray reads.
        contentReader = new NewlineTextWatcher(mPostInputContent.getEditText());
    }

    /**
     * setup click listener for common buttons
     */
    private void setupButtons() {
        PostClickListener clickListener = new PostClickListener(this);

        mLeftButton.setOnClickListener(clickListener);
        mRightButton.setOnClickListener(clickListener);
        mBtnPost.setOnClickListener(clickListener);
        mBtnEmotion.setOnClickListener(clickListener);
        mBtnTakePhoto.setOnClickListener(clickListener);
        mBtnPicture.setOnClickListener(clickListener);
    }

    protected void setLeftText(String text) {
        // Clears the drawables so the back button shows only the text.
        mLeftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mLeftButton.setText(text);
    }

    protected void bindInput(EditText input) {
        emotionPanel.bindEditText(input);
    }

    protected void applyLengthFilter(EditText input, int maxLength) {
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        input.setFilters(new InputFilter[]{filter});
    }

    public PostPage setPostText(String text) {
        mBtnPost.setText(text);
        return this;
    }

    public PostPage setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public PostPage setHint(String hint) {
        mPostInputContent.setHint(hint);
        return this;
    }

    public PostPage setListener(PostListener listener) {
        this.listener = listener;
        return this;
    }

    public PostPage setMaxLength(int len) {
        this.maxLength = len > 0 ? len : 500;
        return this;
    }

    protected long getTotalSize() {
        return totalSize;
    }

    @Override
    public void onDestroy() {
        emotionPanel.unbindEditTexts();

        if (compressQueue != null) {
            compressQueue.wakeUp();
            compressQueue = null;
        }
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // Length and image limits are applied on every show, so setMaxLength and setMaxCount
        // called before showing take effect.
        applyLengthFilter(mPostInputContent.getEditText(), maxLength);
        applyMaxCount();

        if (autoFocus) {
            EditText input = mPostInputContent.getEditText();
            focusInput(input);
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    protected void focusInput(EditText editText) {
        // show the keyboard
        if (editText.requestFocus()) {
            InputVolumeUtil.showKeyboard(context);
        }
    }

    /**
     * The boolean result lets onBackPressed treat hiding the keyboard as the whole back action.
     */
    protected boolean hideKeyboard() {
        return InputVolumeUtil.hideKeyboard(context, mPostInputContent.getWindowToken());
    }

    protected void closePage() {
        hideAnimated(true);
    }

    @Override
    public boolean onBackPressed() {
        boolean closed = true;

        // Order of back handling: keyboard first, then an open panel, then the page itself.
        if (hideKeyboard()) {
            return true;
        }

        // an open input panel is closed before the page itself
        if (getPageContainer().getCurrentPage() != null) {
            getPageContainer().clearPage();
        } else {
            closed = super.onBackPressed();
        }

        return closed;
    }

    /**
     * True only when no panel is open and the gallery already holds images; it then shows the
     * gallery panel, which createPage also returns for the camera id.
     */
    final boolean openPickerIfReady() {
        if (getPageContainer().getCurrentPage() != null) {
            return false;
        }

        boolean opened = false;

        if (imagePicker != null && !imagePicker.getImages().isEmpty()) {
            emotionPanel.switchPage(R.id.item_take_photo, true);
            opened = true;
        }

        return opened;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the camera or gallery returns, the gallery panel is opened before the parent
        // handles the result.
        if (requestCode == ImagePicker.REQUEST_CODE_IMAGE_PICK_FROM_CAMERA
                || requestCode == ImagePicker.REQUEST_CODE_IMAGE_PICK_FROM_GALLERY) {
            emotionPanel.switchPage(R.id.item_take_photo, true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SimplePage createPage(int id) {
        SimplePage page = (SimplePage) pageCache.get(id);

        // A cached panel is reused; an unknown id yields null, which is cached too, so later calls
        // for it go through the switch again.
        if (page != null) {
            return page;
        }

        switch (id) {
            case R.id.item_emotion:
                page = emotionPanel.newChatPage();
                break;
            case R.id.item_picture:
            case R.id.item_take_photo:
                page = getImagePicker();
                break;
            default:
                break;
        }

        pageCache.put(id, page);
        return page;
    }

    protected ImageGalleryPage getImagePicker() {
        // Created once; the change listener and selection policy are attached only at creation.
        if (imagePicker == null) {
            imagePicker = new ImageGalleryPage(context);
            imagePicker.setImageChangeListener(new PostPickListener(this));
            imagePicker.setSelectionPolicy(new PostActionListener(this));
        }

        return imagePicker;
    }

    /**
     * open picture selection panel
     */
    public void openPictureChooser() {
        emotionPanel.switchPage(R.id.item_picture, true);
    }

    public PostPage setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    protected void applyMaxCount() {
        ImageGalleryPage imagePicker = getImagePicker();
        imagePicker.setMaxCount(maxCount);
    }

    /**
     * Album page limited to maxCount with no limit checker; subclasses may override it.
     */
    protected LocalAlbumPage createRequest() {
        return new LocalAlbumPage(context, maxCount)
                .setLimitChecker((ItemSelectionFilter)null);
    }

    public final void sendRequest() {
        boolean rebuild = false;

        // The first call creates the album page; later calls reuse it and pass rebuild as true to
        // showWithData.
        if (request == null) {
            request = createRequest();
        } else {
            rebuild = true;
        }

        List list = getPickedImages();

        // Current gallery images replace the cache so the album opens with them as initial uris;
        // without a gallery the cache is kept.
        if (list != null) {
            selectedImages.clear();
            selectedImages.addAll(list);
        }

        // The album limit is what the gallery still has room for, e.g. maxCount 6 with 2 added
        // gives 4.
        request.setLimit(maxCount - imagePicker.getAddedImageCount())
                .setInitialUris(selectedImages)
                .showWithData(rebuild, true);
    }

    @Override
    public void onMessage(Object data) {
        // A List message becomes the new cache itself, not a copy, and the gallery is refreshed;
        // other data is ignored.
        if (data != null && data instanceof List) {
            selectedImages = (List) data;
            refreshImages();
        }
    }

    protected final void refreshImages() {
        // The picture panel is opened first; the gallery then gets the images through a
        // RefreshRunnable posted via TaskRunner.
        openPictureChooser();

        Runnable task = new RefreshRunnable(this);
        TaskRunner.post(task);
    }

    public PostPage addImages(List images) {
        if (images != null && !images.isEmpty()) {
            // Images are only appended to the cache; the gallery shows them once refreshImages
            // runs.
            selectedImages.addAll(images);
        }

        return this;
    }

    public List getPickedImages() {
        // Null while the gallery panel was never created.
        return imagePicker != null ? imagePicker.getImages() : null;
    }

    @Override
    public void onSend(String emotionId) {

    }

    /**
     * convert input to sparse array
     * @return sparse array, or null when the input is empty
     */
    protected SparseArray getContentArray() {
        String text = contentReader.getNormalizedText();
        SparseArray array = null;

        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u4e00\u70b9\u5185\u5bb9\u5427", Toast.LENGTH_SHORT).show();
        } else {
            array = new SparseArray();

            // Key 1 holds the text.
            array.put(1, text);
        }

        return array;
    }

    final void publish() {
        SparseArray array = getContentArray();

        // With empty text only the toast is shown and the page stays open.
        if (array != null) {
            List list = getPickedImages();

            // Without a listener the page still closes, but no result is set and no upload starts.
            if (listener != null) {
                Object result = listener.buildResult(array, list);

                setResult(result);

                // let the compress queue finish its pending work and stop
                if (compressQueue != null) {
                    // The stop signal queues behind any pending compressions, which still run;
                    // CompressWaitTask uses whatever compressedUris holds when it starts.
                    compressQueue.wakeUp();
                }

                // list may be null when no gallery exists; the task then reports onImagesRemoved
                // with an empty list.
                new CompressWaitTask(this, list, listener).execute(new Void[0]);
            }

            hideKeyboard();
            closePage();
        }
    }
}
