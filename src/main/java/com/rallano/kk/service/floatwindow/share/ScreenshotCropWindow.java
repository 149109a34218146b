/*
 * Full-screen floating window where the user crops a screenshot before sharing it. The bitmap
 * comes either as show data or later through onMessage with idMove, and the loading layout stays
 * up until it arrives. A 12-second timer started in onWindowShow closes the window with a toast if
 * no image has appeared by then. Confirm starts SaveBitmapTask, which calls back into saveToFile
 * and insertIntoGallery on a worker thread and then opens ShareWindow. close does nothing while
 * the progress bar shows that a save is running.
 */
package com.rallano.kk.service.floatwindow.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.ui.cropper.widget.CropImageView;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;

import java.io.File;
import java.io.FileNotFoundException;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * 截屏切图悬浮窗口
 */
public class ScreenshotCropWindow extends AbstractFloatWindow implements View.OnClickListener, Runnable {

	/**
	 * A GONE visibility here means no screenshot has been shown yet; run and onMessage both test
	 * it.
	 */
	private CropImageView cropView;
	private View buttonBar;
	private View loadingLayout;
	/**
	 * Package-private so SaveBitmapTask can show and hide it; while it is visible, close is
	 * blocked.
	 */
	ProgressBar progressBar;

	public ScreenshotCropWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}

	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
	};

	@Override
	public StandOutWindowParams createLayoutParams() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int windowWidth = dm.widthPixels, windowHeight = dm.heightPixels;
		// 设为全屏
		return new StandOutWindowParams(context, windowWidth, windowHeight, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public void onCreateView(FrameLayout frameLayout) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_image_croper_window, frameLayout);

		loadingLayout = contentView.findViewById(R.id.layout_loading);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_waiting);
		cropView = (CropImageView) contentView.findViewById(R.id.view_cropper);
		buttonBar = contentView.findViewById(R.id.layout_button_bar);
		// One listener serves all three buttons, and onClick tells them apart by view id.
		buttonBar.findViewById(R.id.btn_confirm).setOnClickListener(this);
		buttonBar.findViewById(R.id.btn_rotate).setOnClickListener(this);
		buttonBar.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			startSave(cropView.getCroppedImage());
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_screenshots_share```");
			break;
		case R.id.btn_cancel:
			close();
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_screenshots_cancel```");
			break;
		case R.id.btn_rotate:
			// Each press turns the image by 180 degrees.
			cropView.rotateImage(180);
			break;
		}
	}

	@Override
	public boolean onWindowShow(WindowView id, Object data) {
		// The timeout is posted even when data is already a bitmap, and showBitmap then cancels
		// it.
		TaskRunner.postDelayed(12000L, this);
		if (data instanceof Bitmap) {
			// A bitmap passed as show data is shown as is; only an image that arrives through
			// onMessage is rotated for the display.
			showBitmap((Bitmap) data, false);
		}
		return super.onWindowShow(id, data);
	}

	@Override
	public void run() {
		// The timeout acts only if no image was shown; otherwise it does nothing.
		if (cropView.getVisibility() == View.GONE) {
			close();
			Toast.makeText(context, "获取截屏失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onWindowHide(WindowView id) {
		// Removing the pending timeout stops it from firing after the window is hidden.
		TaskRunner.removeCallbacks(this);
		return super.onWindowHide(id);
	}

	@Override
	public void onMessage(int what, Object data) {
		// Messages go to the default handling when the view is not built yet or an image is
		// already shown, so only the first idMove delivery is taken as the screenshot.
		if (cropView == null || cropView.getVisibility() == View.VISIBLE) {
			super.onMessage(what, data);
		} else {
			if (what == idMove) {
				// The cast assumes that an idMove message carries a Bitmap at this stage.
				showBitmap((Bitmap) data, true);
			} else {
				super.onMessage(what, data);
			}
		}
	}

	public void showBitmap(Bitmap photo, boolean needRotate) {
		// A null photo is ignored, which leaves the loading layout up and the timeout still
		// pending.
		if (photo != null) {
			Bitmap rotated = needRotate ? rotateForDisplay(photo) : photo;
			loadingLayout.setVisibility(View.GONE);
			cropView.setImageBitmap(rotated);
			cropView.setVisibility(View.VISIBLE);
			buttonBar.setVisibility(View.VISIBLE);
			// The timeout is cancelled now that an image is on screen.
			TaskRunner.removeCallbacks(this);
		}
	}

	private Bitmap rotateForDisplay(Bitmap photo) {
		int rot = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		Bitmap rotated = photo;
		// The angle comes from the rotation constant: ROTATION_90 (1) gives -90 and ROTATION_270
		// (3) gives -270, while 0 and 180 leave the bitmap unrotated.
		switch (rot) {
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			rotated = BitmapUtils.rotate(photo, (float) (-90 * rot));
			break;
		}
		return rotated;
	}

	final void close() {
		// While a save is running this call is ignored, so cancel does nothing during that time.
		if (!isLoading()) {
			windowManager.closeWindow(this);
		}
	}

	private boolean isLoading() {
		return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
	}

	private void startSave(Bitmap cropBitmap) {
		new SaveBitmapTask(this).execute(new Bitmap[] { cropBitmap });
	}

	String insertIntoGallery(String imagePath) {
		// The method returns an empty string if insertImage throws, but the scan broadcast below
		// is still sent for the path.
		String url = "";
		try {
			// 保存图片到图库
			url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath,
					null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + imagePath)));
		return url;
	}

	File saveToFile(Bitmap cropBitmap) {
		// The watermark is decoded from resources on each call and recycled once the write is
		// done.
		File file = BitmapUtils.createImageFile(context);
		Bitmap mark = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bg_screen_shot_mark);
		Bitmap bmp = BitmapUtils.watermark(cropBitmap, BitmapUtils.maxSize, mark);
		boolean success = BitmapUtils.saveJpeg(bmp, file, 100, false);
		bmp.recycle();
		mark.recycle();
		// A failed write returns null, so SaveBitmapTask skips the gallery and share steps.
		return success ? file : null;
	}
}
