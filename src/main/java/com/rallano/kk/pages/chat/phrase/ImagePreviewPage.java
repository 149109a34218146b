/*
 * Preview page for a picked image. onShow takes its Uri; BitmapLoadRunnable decodes it in the
 * background, and BitmapShowRunnable stores the result in bitmaps[0] and shows it. The rotate
 * buttons show the original turned by quarter turns, each orientation built once from bitmaps[0]
 * and cached in its slot. Confirm starts RotateSaveTask with the selected slot, which decodes the
 * image again from imageUri and saves it turned by slot times 90 degrees. onStop recycles every
 * cached bitmap except the selected one.
 */
package com.rallano.kk.pages.chat.phrase;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.MulitPointTouchImageView;

/**
 * 图片预览的选择页面
 * 
 */
@LayoutId(R.layout.page_image_view)
public class ImagePreviewPage extends AnimatedPage implements View.OnClickListener {

	@BindView(id = R.id.btn_cancel, listener = View.OnClickListener.class)
	private View mBtnCancel;
	@BindView(id = R.id.btn_confirm, listener = View.OnClickListener.class)
	private View mBtnConfirm;
	@BindView(id = R.id.btn_rotate_left, listener = View.OnClickListener.class)
	private View mBtnRotateLeft;
	@BindView(id = R.id.btn_rotate_right, listener = View.OnClickListener.class)
	private View mBtnRotateRight;
	@BindView(id = R.id.layout_tool_bar)
	private View mBtnLayout;
	@BindView(id = R.id.view_img, listener = View.OnClickListener.class)
	MulitPointTouchImageView mViewImg;
	@BindView(id = R.id.progress_bar_waiting)
	View mProgressBar;

	Uri imageUri = null;

	/**
	 * Slot i holds the original turned by i quarter turns. Slot 0 is filled by BitmapShowRunnable,
	 * and the other slots are filled lazily by rotate.
	 */
	Bitmap[] bitmaps = { null, null, null, null };
	/**
	 * Index of the slot on screen; it is also the slot that gets saved.
	 */
	private int selectedIndex = 0;
	/**
	 * Running angle in degrees, kept between -270 and 270 by the modulo in rotate.
	 */
	private int rotation = 0;

	public ImagePreviewPage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow(Object data) {
		// The show data must be the image Uri; it is kept for both the background decode and the
		// final save.
		imageUri = (Uri) data;
		initImage();
	}

	private void initImage() {
		mViewImg.setNeedOtherEvent(false);
		loadBitmapAsync();
	}

	private void loadBitmapAsync() {
		TaskRunner.execute(new BitmapLoadRunnable(this));
	}

	void showBitmap(Bitmap bitmap) {
		TaskRunner.post(new BitmapShowRunnable(this, bitmap));
	}

	@Override
	public void onStop() {
		// The selected bitmap is skipped, so the image on screen stays valid while the page stops.
		for (int i = 0; i < bitmaps.length; i++) {
			if (i == selectedIndex) {
				continue;
			}
			Bitmap bitmap = bitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			hideAnimated(true);
			break;
		case R.id.btn_confirm:
			saveImage();
			break;
		case R.id.view_img:
			if (mBtnLayout.getVisibility() != View.VISIBLE) {
				mBtnLayout.setVisibility(View.VISIBLE);
			} else {
				mBtnLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.btn_rotate_left:
			rotate(-90);
			break;
		case R.id.btn_rotate_right:
			rotate(90);
			break;

		default:
			break;
		}
	}

	private void saveImage() {
		RotateSaveTask task = new RotateSaveTask(this);
		// Only the slot index is passed; the saved file is decoded again from imageUri, not taken
		// from the cached bitmap.
		task.execute(new Integer[] { selectedIndex });
	}

	private void rotate(int degree) {
		// 计算degree和bitmaps的index
		rotation += degree;
		rotation = rotation % 360;
		// Adding 360 maps negative angles to a slot. One left turn from 0 gives -90, and 270/90 =
		// 3 gives slot 3. One right turn gives 90, 450/90 = 5, and 5 % 4 = 1 gives slot 1.
		int bitmapIndex = ((rotation + 360) / 90) % bitmaps.length;

		// 计算选择的图片
		if (bitmaps[bitmapIndex] == null) {
			Bitmap originalBitmap = bitmaps[0];
			if (originalBitmap != null && !originalBitmap.isRecycled()) {
				bitmaps[bitmapIndex] = rotateBitmap(originalBitmap, bitmapIndex,
						rotation);
				mViewImg.setImageBitmap(bitmaps[bitmapIndex]);
			}
		}

		// 显示选择的图片
		Bitmap bitmap = bitmaps[bitmapIndex];
		if (bitmap != null && !bitmap.isRecycled()) {
			mViewImg.setImageBitmap(bitmap);
			// selectedIndex moves only to an orientation that is actually displayed.
			selectedIndex = bitmapIndex;
		}
	}

	/**
	 * degree may be negative (slot 3 is built with -90), and the result is also stored in
	 * bitmaps[index].
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int index, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		if (bitmap != null) {
			bitmaps[index] = bitmap;
		} else {
			bitmap = null;
		}
		return bitmap;

	}
}
