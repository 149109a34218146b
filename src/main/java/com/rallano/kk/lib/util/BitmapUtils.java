/*
 * Loads, reshapes and stores images. decodeAndSave chains a subsampled decode from a content URI,
 * an optional rotation, a scale-down to a longest side and a JPEG write, then renames the file to
 * carry the final size. Most steps catch OutOfMemoryError and return null or their input, so
 * callers must check results. Several methods recycle the bitmap passed in, either by default or
 * when a flag is set.
 */
package com.rallano.kk.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图像处理工具类
 */
public class BitmapUtils {

	
	private static Paint paint;
	/**
	 * Fixed quality used by the two-argument saveJpeg.
	 */
	public  static int getJpegQuality() {
		return 40;
	}
	
	/**
	 * The longest screen side is sorted into a default limit: at least 1280 gives 1280, at least
	 * 800 gives 960, and anything smaller gives 640. A 1920x1080 display gives 1280, and an
	 * 854x480 one gives 960.
	 */
	public static final int  maxSize;
	static {
		 // Reads the application instance, so this class must not load before that instance
		 // exists.
		 Context context = GongHuiApplication.getInstance();
		 
		 DisplayMetrics dm = new DisplayMetrics();
		 ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		 
		 int size = Math.max(dm.widthPixels, dm.heightPixels);
		 if (size >= 1280) {
			 maxSize =  1280;
		 } else if ( size >= 800 ) {
			 maxSize =  960;
		 } else {
			 maxSize =  640;
		 } 
		 paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * 按比例裁减到合适分辨率
	 * 
	 * @param originBitmap
	 * @param fixSize
	 * @return
	 */
	public static Bitmap resizeToFit(Bitmap originBitmap, int fixSize, boolean recycle ) {
		// Shrinks the bitmap so its longer side equals fixSize and keeps the aspect: 2000x1000
		// with fixSize 1280 gives rate 0.64 and 1280x640. When both sides already fit, or on
		// OutOfMemoryError, the original is returned; it is recycled only after the scaled copy
		// exists.
		Bitmap fitBitmap = originBitmap;
		try {
			int width = originBitmap.getWidth();
			int height = originBitmap.getHeight();
			if ( width <= 0 || height <= 0 || width > fixSize || height > fixSize ) {
				int newWidth;
				int newHeight;
				if ( width > height ) {
					//看谁需要裁减
	                float rate = (float) fixSize / width;
	                newHeight = (int) (height * rate);
	                newWidth = fixSize;
	            } else {
	                float rate = (float) fixSize / height;
	                newWidth = (int) (width * rate);
	                newHeight = fixSize;
	            }
	            fitBitmap = Bitmap.createScaledBitmap( originBitmap, newWidth, newHeight, true);
	            if (recycle) originBitmap.recycle();
			}
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}
		return fitBitmap;
	}

	/**
	 * 计算缩放率
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Takes the smaller of the two rounded ratios, so the image is shrunk less on the tighter
		// side. 4000x3000 against 1280x720 gives widthRatio round(3.125)=3 and heightRatio
		// round(4.17)=4, so the result is 3. It stays 1 when neither side exceeds its limit.
		int width = options.outWidth; 
		int height = options.outHeight;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 *
	 * 按最大尺寸限制解码图像
	 * 
	 * @param context
	 * @param uri       
	 * @param maxSize    默认的最大尺寸，长边的尺寸
	 */
	public static Bitmap decodeSampled(Context context, Uri uri, int maxSize ) {
		// Returns null when the URI can't be opened, the bounds can't be read, decoding fails or
		// memory runs out.
		Bitmap bitmap = null;
        InputStream is = null; 
		try {
			try {
				is = context.getContentResolver().openInputStream(uri);
		        // readBounds opens and closes its own stream, so is stays unread for the real
		        // decode.
		        BitmapFactory.Options options = readBounds(context, uri);
				if (options != null ) {
					// The height limit assumes a 16:9 frame: maxSize 1280 gives round(719.8)=720.
					options.inSampleSize = calculateInSampleSize(options, maxSize, Math.round(maxSize / 1.778F));
					bitmap = BitmapFactory.decodeStream( is, null, options);
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} catch ( java.lang.OutOfMemoryError e ) {
		} finally {
			IoUtils.closeQuietly(is);
		}
		return bitmap;
	}

	/**
	 * 读取Bounds信息
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static BitmapFactory.Options readBounds(Context context, File file ) {
		if (file == null) return null;
		return readBounds(context, Uri.fromFile(file));
	}

	/**
	 * 读取Bounds信息
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static BitmapFactory.Options readBounds(Context context, Uri uri ) {
        // Returns null if the stream can't be opened; a failure after that still returns the
        // options object.
        BitmapFactory.Options options = null;
        InputStream is = null; 
		try {
			try {
		        is = context.getContentResolver().openInputStream( uri );
		        options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
				// Reset so that decodeSampled can use the same options for a full decode; if left
				// true, that decode would fill in only the bounds.
				options.inJustDecodeBounds = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			IoUtils.closeQuietly(is);
		}
		return options;
	}
	

	/**
	 * decode压缩图像
	 * 
	 * @param context
	 * @param uri
	 * @param saveFile
	 * @return
	 */
	public static String decodeAndSave(Context context, Uri uri, File saveFile, int maxSize ) {
		return decodeAndSave(context, uri, saveFile, maxSize, 0);
	}

	/**
	 * 解码压缩图像
	 * 
	 * @param context
	 * @param uri
	 * @param saveFile
	 * @param rotation   旋转角度 
	 * @return
	 */
	public static String decodeAndSave(Context context, Uri uri, File saveFile, int maxSize, int rotation) {
		// Returns the path of the renamed JPEG, which is the save path plus _WIDTHxHEIGHT.jpg. For
		// example, a/123 with a 1280x720 result gives a/123_1280x720.jpg. Any failed step gives
		// null.
		Bitmap bitmap = decodeSampled(context, uri , maxSize);
		if ( bitmap == null ) { 
			return null;
		}
		
		// 旋转图片
		if (rotation > 0) {
			// Only positive angles turn the image. rotate recycles the decoded bitmap, so bitmap
			// now refers to the rotated copy.
			bitmap = rotate(bitmap, (float) rotation);
		}
		if ( bitmap == null ) { 
			return null;
		}
		
		// scaleDown returns bitmap itself when it already fits, so bitmap and fitedBitmap may be
		// the same object.
		Bitmap fitedBitmap = scaleDown(bitmap, maxSize);
		if ( fitedBitmap == null ) 	return null;
		int height = fitedBitmap.getHeight();
		int width = fitedBitmap.getWidth();
		boolean result = saveJpeg(fitedBitmap, saveFile);
		// saveJpeg has already recycled fitedBitmap, which covers bitmap too when they are the
		// same object; the isRecycled checks skip those.
		if (!bitmap.isRecycled()) bitmap.recycle();
		if (!fitedBitmap.isRecycled()) fitedBitmap.recycle();
		
		if ( result ) {
			String newFilePath = saveFile.getAbsolutePath() + "_" + width +"x"+ height+".jpg";
			File newSaveFile = new File(newFilePath);
			// If the rename fails, the JPEG stays at saveFile and null is returned.
			result = saveFile.renameTo(newSaveFile);
			if ( result ) return newSaveFile.getAbsolutePath();
		}
		return null;
	}


	/**
	 * 保存成jpg格式
	 */
	public static boolean saveJpeg(Bitmap bitmap, File outputFile ) {
		return saveJpeg(bitmap, outputFile, getJpegQuality() , true);
	}
	
	
	/**
	 * 保存成jpg格式
	 * 
	 */
	public static boolean saveJpeg(Bitmap bitmap, File outputFile ,int quality , boolean recycle ) {
		// Any existing file is deleted first, and quality is clamped to 0..100, so 150 becomes
		// 100. With recycle set, the bitmap is recycled whether or not the write succeeded.
		boolean result = false;
		if (bitmap == null || outputFile == null) return result;
		if (outputFile.exists()){
			outputFile.delete();
		}
		BufferedOutputStream bos = null;
		if ( quality < 0 )  quality = 0;
		else if ( quality > 100 ) quality = 100;
		try {
			bos = new BufferedOutputStream( new FileOutputStream(outputFile) );
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(bos);
		}
		if ( recycle ) {
			if (!bitmap.isRecycled()) bitmap.recycle();
		}
		return result;
	}
	
	/**
	 * 旋转图片
	 */
	public static Bitmap rotate( Bitmap originBitmap, float degree ) { 
		return rotate(originBitmap, degree , true);
	}
	
	/**
	 * 旋转图片
	 */
	public static Bitmap rotate( Bitmap originBitmap, float degree, boolean recycle ) { 
		// Builds the turned copy through a matrix, so a 90-degree turn of a 400x300 bitmap yields
		// 300x400. On OutOfMemoryError it returns null and does not recycle the original.
		Matrix matrix = new Matrix();
		matrix.postRotate( degree );
		int width = originBitmap.getWidth();
		int height = originBitmap.getHeight();
		Bitmap rotateBitmap = null;
		try {
			rotateBitmap = Bitmap.createBitmap( originBitmap, 0, 0, width, height, matrix , true );
			if (recycle) originBitmap.recycle();
		} catch (  java.lang.OutOfMemoryError oom ) {
		}
		return rotateBitmap;
	}
	
	
	/**
	 * 创建图像临时文件
	 */
	public static File createImageFile(Context context) {
		// Names the file after the current time in milliseconds; the returned File is not created
		// on disk here.
		String direString = FileUtils.getTempFile(context, "image").getAbsolutePath();
		return new File( direString + File.separator + System.currentTimeMillis() );
	}
	
	
	/**
	 * 缩小
	 */
	public static Bitmap scaleDown(Bitmap origin, int maxSize) {
		// Draws the bitmap onto a smaller canvas so the longer side becomes maxSize; a square
		// image takes the height branch. 3000x2000 with maxSize 1280 gives rate 0.4267 and
		// 1280x853. It returns origin itself when it already fits, returns null on
		// OutOfMemoryError, and never recycles origin.
		int originWidth = origin.getWidth();
		int originHeight = origin.getHeight();
		int resultWidth;
		int resultHeight;
		float rate;
		Bitmap scaleBitmap = null;
		if (originWidth > originHeight) {
			if (originWidth > maxSize) {
				rate = (float) maxSize / originWidth;
				resultWidth = maxSize;
				resultHeight = (int) (originHeight * rate);
			} else  {
				return origin;
			}
		} else {
			if (originHeight > maxSize) {
				rate = (float) maxSize / originHeight;
				resultHeight = maxSize;
				resultWidth = (int) (originWidth * rate);
			} else  {
				return origin;
			}
		}
		try {
			scaleBitmap = Bitmap.createBitmap(resultWidth, resultHeight, origin.getConfig());
			Canvas canvas = new Canvas(scaleBitmap);
			canvas.scale(rate, rate);
			canvas.drawBitmap(origin, 0, 0, null);
		} catch ( java.lang.OutOfMemoryError oom ) {
			// 内存不足时返回 null
		}
		return scaleBitmap;
	}
	
	/**
	 * The default margins come from the mark: a 100x40 mark gives rightSpace 20 and bottomSpace
	 * 60.
	 */
	public static Bitmap watermark(Bitmap originBitmap, int maxSize , Bitmap mark ) {
		if (originBitmap == null || mark == null ) return null;
		int rightSpace =  (int) ( mark.getWidth() * 0.20 );
		int bottomSpace =  (int) ( mark.getHeight() * 1.5 );
		return watermark(originBitmap, maxSize, mark, rightSpace , bottomSpace );
	}
	

	/**
	 * 添加水印
	 */
	public static Bitmap watermark(Bitmap originBitmap, int maxSize , Bitmap mark, int rightSpace, int bottomSpace ) {
		// Scales down first, then makes a mutable ARGB_8888 copy when needed, because a Canvas
		// draws only into a mutable bitmap. The scaled intermediate is recycled only when it is
		// not the caller's original.
		if (originBitmap == null || mark == null ) return null;
		Bitmap target = scaleDown(originBitmap, maxSize);
		if ( target == null ) return null;
		if (!target.isMutable()) {
			Bitmap mutableBitmap = target.copy(Bitmap.Config.ARGB_8888, true);
			//如果有新的值,需要回收弃用当前的bitmap
			if (!originBitmap.equals(target)) target.recycle();
			target = mutableBitmap;
		}
		try {
			Canvas canvas = new Canvas(target);
			Paint paint = new Paint();
			paint.setAlpha(240);
			if ( bottomSpace <= 0 ) bottomSpace = 0;
			if ( rightSpace <= 0 ) rightSpace = 0;
			// rightSpace is used as the x offset from the left edge, and the mark's top sits
			// bottomSpace pixels above the bottom edge; negative margins have been clamped to 0.
			canvas.drawBitmap(mark, rightSpace, target.getHeight() - bottomSpace , paint);
		} catch ( java.lang.OutOfMemoryError oom ) {
			target.recycle();
			target = null;
		}
		return target;
	}
	
	
	/**
	 * Make a snapshot of the specified view.<br>
	 * The returned bitmap will be ARGB_8888 format which can include alpha
	 * channel.
	 * 
	 * @param view
	 *            The view to take a snapshot, cannot be null.
	 * @param rect
	 *            The bounds on screen you want to zoom.
	 * @return Return the specified area of the view snapshot as a Bitmap
	 *         object, or null if it could not be created.
	 */
	public static Bitmap makeSnapshot( View view, Rect rect ) {
		// With a rect, the size is clamped to the view: a 1080x1920 view with a 2000x500 rect
		// gives 1080x500. Logger.warn has an empty body, so these failure paths give no output. A
		// bitmap created before draw throws is still returned.
		if (view == null) {
			Logger.warn("Argument 'view' is null at makeSnapshot(View)");
			return null;
		}
		int width, height;
		if (rect == null) {
			width = view.getWidth();
			height = view.getHeight();
		} else {
			width = Math.min(rect.width(), view.getWidth());
			height = Math.min(rect.height(), view.getHeight());
		}
		// Check whether the size of view is valid.
		if (width <= 0 || height <= 0) {
			Logger.warn("The size of the view is invalid at makeSnapshot(View)");
			return null;
		}
		Bitmap bitmap = null;
		try {
			// type argb8888 uses 4 bytes per pixel
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			if (rect != null) {
				canvas.translate(rect.left, rect.top);
			}
			view.draw(canvas);
		} catch (OutOfMemoryError e) {
			Logger.warn("OutOfMemoryError at makeSnapshot(View)", e);
		} catch (Exception e) {
			Logger.warn("Exception at makeSnapshot(View)", e);
		}
		return bitmap;
	}
}
