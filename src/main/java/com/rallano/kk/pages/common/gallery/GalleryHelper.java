/*
 * Fills a two-row grid of ImageViews from local Uris, a list of URL strings, or a URL array. It
 * either inflates a ViewStub or reuses a given container, then stores the grid in the shared
 * container, row1 and row2 fields. Each filled slot gets its index and source collection as view
 * tags. A click reads those tags back, turns them into a list of strings and starts
 * ImageViewerActivity at that index. inflateIfNeeded must run first, because getImageView and
 * resetViews read the row fields it sets.
 */
package com.rallano.kk.pages.common.gallery;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryHelper implements View.OnClickListener {

    /**
     * The keys are resource ids, as View.setTag(int, Object) requires. TAG_LIST holds a URL list
     * or array. TAG_ALL_LIST holds a Uri list.
     */
    private final int TAG_POSITION = R.id.tag_key_01;   // tag的键值
    private final int TAG_LIST = R.id.tag_key_02;
    private final int TAG_ALL_LIST= R.id.tag_key_03;

    private PageActivity activity;

    public GalleryHelper(PageActivity activity) {
        this.activity = activity;
    }

    public ViewGroup container;
    public ViewGroup row1;
    public ViewGroup row2;

    /**
     * Images beyond the number of slots are skipped because getImageView returns null. For
     * example, with 3 slots per row, index 6 is dropped.
     */
    public ViewGroup setImageUris(ViewStub stub, ViewGroup rawContainer, List<Uri> imageUris)  {
        if (!inflateIfNeeded(stub, rawContainer)) {
            return null;
        }

        final int imageCount = imageUris.size();

        for (int i = 0; i < imageCount; ++i) {
            Uri imageUri = imageUris.get(i);
            ImageView view = getImageView(i);

            if (view == null) {
                continue;
            }

            view.setVisibility(View.VISIBLE);
            view.setTag(TAG_POSITION, i);       // 将该图片位置信息保存到tag中
            view.setTag(TAG_ALL_LIST, imageUris);

            // Each Uri is decoded to a sampled bitmap no larger than the gallery_image_size
            // dimension in pixels.
            int maxSize = activity.getResources().getDimensionPixelSize(R.dimen.gallery_image_size);
            view.setImageBitmap(BitmapUtils.decodeSampled(activity, imageUri, maxSize));
        }

        return container;
    }

    public ViewGroup setImageUrls(ViewStub stub, ViewGroup rawContainer, List<String> imageUrls)  {
        if (!inflateIfNeeded(stub, rawContainer)) {
            return null;
        }

        final int imageCount = imageUrls.size();

        for (int i = 0; i < imageCount; ++i) {
            String imageUrl = imageUrls.get(i);
            ImageView view = getImageView(i);

            // A null URL leaves its slot invisible, as resetChildren set it, but still uses up its
            // index. Tagged positions therefore stay aligned with the list.
            if (view == null || imageUrl == null) {
                continue;
            }

            view.setVisibility(View.VISIBLE);
            view.setTag(TAG_POSITION, i);       // 将该图片位置信息保存到tag中
            view.setTag(TAG_LIST, imageUrls);

            AppUtils.loadLargeImage(view, imageUrl, R.color.color_gray);
        }

        return container;
    }

    public ViewGroup setImageUrlArray(ViewStub stub, ViewGroup rawContainer, String[] imageUrls)  {
        if (!inflateIfNeeded(stub, rawContainer)) {
            return null;
        }

        final int imageCount = imageUrls.length;

        for (int i = 0; i < imageCount; ++i) {
            String imageUrl = imageUrls[i];
            ImageView view = getImageView(i);

            if (view == null || imageUrl == null) {
                continue;
            }

            view.setVisibility(View.VISIBLE);
            view.setTag(TAG_POSITION, i);       // 将该图片位置信息保存到tag中
            view.setTag(TAG_LIST, imageUrls);

            AppUtils.loadLargeImage(view, imageUrl, R.color.color_gray);
        }

        return container;
    }

    /**
     * Returns false only when no container could be found or inflated. The rows are looked up
     * again on each call and reset, so only rows that receive an image become visible.
     */
    private boolean inflateIfNeeded(ViewStub stub, ViewGroup rawContainer) {
        inflate(stub, rawContainer);

        if (container == null) {
            return false;
        }

        container.setVisibility(View.VISIBLE);
        row1 = (ViewGroup) container.findViewById(R.id.layout_row1);
        row2 = (ViewGroup) container.findViewById(R.id.layout_row2);

        resetViews();

        return true;
    }

    void inflate(ViewStub stub, ViewGroup rawContainer) {
        // Once the stub has been inflated it has no parent. Later calls then depend on
        // rawContainer, and a null rawContainer makes the setter return null.
        if (stub.getParent() == null || rawContainer != null) {
            container = rawContainer;
            return;
        }

        stub.setLayoutResource(R.layout.view_activity_post_item_gallery);
        container = (ViewGroup) stub.inflate();
    }

    /**
     * Maps a flat index onto the two rows. With 3 children in row1 and 3 in row2, i=4 gives row2's
     * child 1 and shows row2. i=6 returns null.
     */
    private ImageView getImageView(int i) {
        int row1Count = row1.getChildCount();
        int allCount = row1Count + row2.getChildCount();

        ImageView view = null;

        if (i < row1Count) {
            view = (ImageView) row1.getChildAt(i);
            row1.setVisibility(View.VISIBLE);
        }
        else if (i < allCount) {
            view = (ImageView) row2.getChildAt(i - row1Count);
            row2.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void resetViews() {
        row1.setVisibility(View.GONE);
        row2.setVisibility(View.GONE);
        resetChildren(row1);
        resetChildren(row2);
    }

    private void resetChildren(ViewGroup row) {
        final int childCount = row.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            ImageView view = (ImageView) row.getChildAt(i);
            // Resource 0 clears the old image. INVISIBLE keeps each slot's space. The click
            // listener is set again on every child at each reset.
            view.setImageResource(0);
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only children whose id is android.R.id.icon open the viewer.
            case android.R.id.icon:
                openImageViewer(v);
                break;
        }
    }

    private void openImageViewer(View v) {
        int position = 0;
        try {
            // If the tag text does not parse as an integer, the viewer opens at position 0.
            position = Integer.parseInt(v.getTag(TAG_POSITION).toString());		// 画廊图片位置
        } catch (NumberFormatException ex) {
        }

        ArrayList<String> images;
        Object tag = v.getTag(TAG_LIST);

        // TAG_LIST is checked before TAG_ALL_LIST. An array is copied into a new list, and a List
        // tag is passed on directly.
        if (tag instanceof String[]) {
            String[] imgArray = (String[]) v.getTag(TAG_LIST);
            images = new ArrayList<String>(imgArray.length);
            for (String img : imgArray) {
                images.add(img);
            }
        } else if (tag instanceof List) {
            images = (ArrayList<String>) tag;
        } else {
            // Uri tags are turned into file paths with CommonUtils.getPathFromUri. With no tag at
            // all, the viewer gets an empty list.
            List<Uri> imageUris = (List<Uri>) v.getTag(TAG_ALL_LIST);
            if (imageUris != null) {
                int N = imageUris.size();
                images = new ArrayList<String>(N);
                for(Uri uri: imageUris) {
                    images.add(CommonUtils.getPathFromUri(activity, uri));
                }
            } else {
                images = new ArrayList<String>();
            }
        }

        ImageViewerActivity.startViewer(activity, images, position);
    }
}
