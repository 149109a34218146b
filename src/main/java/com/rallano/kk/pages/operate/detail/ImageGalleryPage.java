/*
 * Manages a horizontal strip of up to mMaxCount selected image Uris, with a chooser button, a
 * status line and an optional size line. A click on the chooser opens an option dialog whose
 * GalleryOptionListener calls takePhoto or pickFromAlbum. These check the limit, let an
 * ImageSelectionPolicy claim the action, and otherwise start ImagePicker, whose result arrives in
 * onActivityResult and goes to addImage. addImage and removeImage keep mImages and the gallery's
 * child views in the same order, toggle the chooser button at the limit, refresh the status text
 * and notify the ImageChangeListener.
 */
package com.rallano.kk.pages.operate.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.image.LocalImageLoader;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.ImagePicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@LayoutId(R.layout.page_post_gallery)
public class ImageGalleryPage extends SimplePage implements View.OnClickListener
{
	/**
	 * Selected Uris in display order; index i belongs to child view i of mLayoutGallery.
	 */
	private List mImages = new ArrayList(6);
	/**
	 * Holds only Uris captured with the camera; closing an image also drops it from this list.
	 */
	private List mAddedImages = new ArrayList(6);
	private int mMaxCount = 6;
	@BindView(id = R.id.layout_scroll_view)
	HorizontalScrollView mLayoutScroll;
	@BindView(id = R.id.layout_gallery)
	private LinearLayout mLayoutGallery;
	@BindView(id = R.id.iv_image_chooser, listener = View.OnClickListener.class)
	private ImageView mBtnImageChooser;
	@BindView(id = R.id.tv_status_info)
	private TextView mTextStatus;
	private ImagePicker mImageChooser = new ImagePicker(activity);
	private LayoutInflater mInflater = LayoutInflater.from(activity);
	@BindView(id = R.id.tv_size_info)
	private TextView mTextImageSize;
	private ImageChangeListener mImageChangeListener;
	private ImageSelectionPolicy mSelectionPolicy;

	public ImageGalleryPage(PageActivity a) {
		super(a);
		updateStatus(0);
	}

	public ImageGalleryPage setMaxCount(int count)
	{
		// Zero means the default, so setMaxCount(0) leaves room for 6 images.
		mMaxCount = (count == 0) ? 6 : count;
		return this;
	}

	public void setImageChangeListener(ImageChangeListener listener) {
		mImageChangeListener = listener;
	}

	public void setSelectionPolicy(ImageSelectionPolicy policy) {
		mSelectionPolicy = policy;
	}

	public List getImages() {
		return mImages;
	}

	public int getAddedImageCount() {
		return mAddedImages.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.iv_image_chooser:
			showChooseDialog();
			break;
		case R.id.iv_close:
			// The close button carries its image's Uri as its tag, which createItemView sets.
			Uri uri = (Uri) v.getTag();
			removeImage(uri);
			removeFromAdded(uri);
			break;
		default:
			break;
		}
	}

	private void showChooseDialog() {
		OptionButtonPage dialog = new OptionButtonPage(this.activity);
		dialog.addOption("拍 照");
		dialog.addOption("相 册");
		dialog.setSelectListener(new GalleryOptionListener(this));
		dialog.showWithTag(null);
	}

	/**
	 * The limit is checked here and in pickFromAlbum, before a chooser is launched; addImage and
	 * setImages add images without checking it.
	 */
	public void takePhoto() {
		if (mImages.size() < mMaxCount) {
			// the policy may handle the action itself
			boolean handled = mSelectionPolicy != null && mSelectionPolicy.handleTakePhoto();
			if (!handled) {
				mImageChooser.takePhoto();
			}
		}
		else {
			String str = activity.getString(R.string.label_selected_image_warning_toast, mMaxCount);
			Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
		}
	}

	public void pickFromAlbum() {
		if (mImages.size() < mMaxCount) {
			boolean handled = mSelectionPolicy != null && mSelectionPolicy.handlePickAlbum();
			if (!handled) {
				mImageChooser.pickImage();
			}
		}
		else {
			String str = activity.getString(R.string.label_selected_image_warning_toast, mMaxCount);
			Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// ImagePicker turns the activity result into a Uri; a null Uri means there is nothing to
		// add.
		Uri uri = mImageChooser.onActivityResult(requestCode, resultCode, intent);
		if (uri != null)
		{
			// Camera shots are also recorded in mAddedImages, while album picks are only added to
			// the gallery.
			if (requestCode == ImagePicker.REQUEST_CODE_IMAGE_PICK_FROM_CAMERA) {
				mAddedImages.add(uri);
				Logger.error("add: " + uri.toString());
			}
			addImage(uri);
		}
	}

	public ImageGalleryPage setImages(List images) {
		// Clearing first fires onImageRemoved for each old image, and only then do the new images
		// fire onImageAdded.
		clearImages();
		if ((images != null) && (!images.isEmpty()))
		{
			for (Iterator it = images.iterator(); it.hasNext();)
			{
				Uri uri = (Uri) it.next();
				addImage(uri);
			}
		}
		return this;
	}

	private void clearImages() {
		// Each removeImage shrinks mImages by one, so repeatedly removing the image at index 0
		// empties the list.
		while (mImages.size() > 0)
			removeImage((Uri) mImages.get(0));
	}

	private void removeImage(Uri uri) {
		// Views and Uris share positions, so this single index removes both the item view and its
		// Uri.
		int index = mImages.indexOf(uri);
		if(index < mLayoutGallery.getChildCount()) {
			mLayoutGallery.removeViewAt(index);
		}
		if(index < mImages.size()) {
			mImages.remove(index);
		}
		int currentCount = mImages.size();
		// Falling below the limit shows the chooser button again, since addImage hides it once the
		// limit is reached.
		if (currentCount < mMaxCount) {
			mBtnImageChooser.setVisibility(View.VISIBLE);
		}
		updateStatus(currentCount);
		if(mImageChangeListener != null) {
			mImageChangeListener.onImageRemoved(uri, currentCount);
		}
	}

	private void removeFromAdded(Uri uri) {
		if(mAddedImages.remove(uri)) {
			Logger.error("remove: " + uri.toString());
		}
	}

	public void addImage(Uri uri) {
		View item = createItemView(uri);
		if(item != null) {
			// The view is appended at the current size before the Uri is added, which keeps view
			// and Uri at the same position.
			int index = mImages.size();
			mLayoutGallery.addView(item, index);
			// The 200 ms delay gives the new item time to be laid out before the strip scrolls to
			// its right end.
			mLayoutGallery.postDelayed(new ScrollToEndTask(this), 200);
			mImages.add(uri);
			int currentCount = mImages.size();
			if (currentCount >= mMaxCount) {
				mBtnImageChooser.setVisibility(View.GONE);
			}
			updateStatus(currentCount);
			if(mImageChangeListener != null) {
				mImageChangeListener.onImageAdded(uri, currentCount);
			}
		}
	}

	private View createItemView(Uri uri) {
		View item = mInflater.inflate(R.layout.page_post_gallery_item, null);
		View btnClose = item.findViewById(R.id.iv_close);
		btnClose.setTag(uri);
		btnClose.setOnClickListener(this);
		ImageView iv = (ImageView) item.findViewById(R.id.iv_image);
		LocalImageLoader.getInstance().displayImage(iv, uri.getPath());
		return item;
	}

	private void updateStatus(int currentCount) {
		// Shows the count and the room left; with 2 images and a limit of 6, the format arguments
		// are 2 and 4.
		String str = activity.getString(R.string.label_status_info, currentCount, mMaxCount - currentCount);
		mTextStatus.setText(str);
	}

	public void setImageSize(long imageSize) {
		// Zero hides the size line with INVISIBLE, so the line keeps its space in the layout.
		if(imageSize == 0) {
			mTextImageSize.setVisibility(View.INVISIBLE);
		}
		else {
			String strSize = CommonUtils.formatSize(imageSize);
			String strInfo = activity.getString(R.string.label_selected_image_size_info, strSize);
			mTextImageSize.setText(strInfo);
			mTextImageSize.setVisibility(View.VISIBLE);
		}
	}
}
