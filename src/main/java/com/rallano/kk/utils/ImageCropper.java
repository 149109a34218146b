/*
 * Lets an activity get an image from the gallery or the camera, crop it with the system crop
 * activity, and receive the cropped Bitmap. pickImage and takePhoto start the source activity, and
 * the host must forward its onActivityResult here. Camera and gallery results go to cropImage,
 * which launches the crop; the crop result is turned into a Bitmap. cameraUri and cropOutputUri
 * are kept between these calls, so the instance that started a request must handle its result.
 * Whether external storage is mounted decides if the crop returns its image inline or writes it to
 * a file.
 */
package com.rallano.kk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.rallano.kk.lib.util.BitmapUtils;

import java.io.File;

public class ImageCropper {
	/**
	 * The three request codes are consecutive from this base; only the crop code is public.
	 */
	private static final int REQUEST_CODE_IMAGE_PICK_FROM_GALLERY = 558596;
    // 通过照相机获取图片
    private static final int REQUEST_CODE_IMAGE_PICK_FROM_CAMERA = REQUEST_CODE_IMAGE_PICK_FROM_GALLERY + 1;
    // 裁剪图片
    public static final int REQUEST_CODE_IMAGE_CROP_FROM_GALLERY = REQUEST_CODE_IMAGE_PICK_FROM_GALLERY + 2;

    private Activity activity;
    private Uri cameraUri;
    private Uri cropOutputUri;
    /**
     * The default aspect is 1:1, and setAspectRatio only affects crops started after it is called.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    
    public ImageCropper(Activity activity) {
		this.activity = activity;
    }
    
    /**
     * 选择相册图片
     */
    public void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "该手机功不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 调用相机拍照
     */
    public void takePhoto(){
        // 判断存储卡是否可以用，可用进行存储
        if (!FileUtils.isExternalStorageMounted()) {
            // This toast does not stop the method; the capture intent is still built and launched
            // below.
            Toast.makeText(activity, "SD卡未安装", Toast.LENGTH_SHORT).show();
        }
        
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 下面这句指定调用相机拍照后的照片存储的路径
        cameraUri = createCameraOutputUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (CommonUtils.isIntentResolvable(activity, intent)) {
            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK_FROM_CAMERA);
        } else {
            Toast.makeText(activity, "该手机功不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 创建图片的存储地址
     */
    private Uri createCropOutputUri() {
        String path = null;
        path = FileUtils.getDirectory(this.activity, "crop").getAbsolutePath();

        // 照片的绝对路径path
        File temp = new File(path + File.separator + "tmp_" + System.currentTimeMillis() + "_crop.jpg");
        
        // The timestamp gives each crop a new file name in the "crop" directory.
        return Uri.fromFile(temp);
    }
    
    private Uri createCameraOutputUri() {
        String path = null;
        path = FileUtils.getDirectory(this.activity, "crop").getAbsolutePath();
        // 照片的绝对路径path
        File temp = new File(path + File.separator + "tmp_" + System.currentTimeMillis() + "_take.jpg");
        return Uri.fromFile(temp);
    }
    
    public void setAspectRatio(int aspectX, int aspectY) {
    	this.aspectX = aspectX;
    	this.aspectY = aspectY;
    }
    
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
    	Bitmap bitmap = null;
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_PICK_FROM_CAMERA:
                // resultCode is not checked here. The new file exists only if the camera wrote it,
                // so a cancelled capture does not start a crop.
                if (fileExists(cameraUri)) {
                    cropImage(cameraUri);
                }
                break;

            case REQUEST_CODE_IMAGE_PICK_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropImage(uri);
                    }
                }
                break;
                
            case REQUEST_CODE_IMAGE_CROP_FROM_GALLERY:
                // This mirrors the choice made in cropImage. Without storage, the crop was asked
                // to return its bitmap in the "data" extra. Otherwise it wrote to cropOutputUri,
                // which is loaded back through BitmapUtils.decodeSampled with a limit of 720.
                if (!FileUtils.isExternalStorageMounted()) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.getParcelable("data");
                        }
                    }
                } else if (fileExists(cropOutputUri)) {
                	bitmap = loadScaledBitmap(cropOutputUri);
                }
                break;

            default:
                break;
        }
        return bitmap;
    }

	private Bitmap loadScaledBitmap(Uri uri) {
		return BitmapUtils.decodeSampled(activity, uri, 720);
	}

	public void cropImage(Uri uri) {
		// The source image size is read before launching, because applyScaledOutputSize uses its
		// outWidth and outHeight to size the output.
		BitmapFactory.Options options = BitmapUtils.readBounds(activity, uri);
		
		// A new output file is chosen for every crop and stored for onActivityResult to read.
		cropOutputUri = createCropOutputUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        if (!FileUtils.isExternalStorageMounted()) {
            applyFixedOutputSize(intent);
        } else {
            applyScaledOutputSize(options, intent);
        }
        
        if (CommonUtils.isIntentResolvable(activity, intent)) {
            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_CROP_FROM_GALLERY);
        } else {
            Toast.makeText(activity, "该手机功不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }

	private void applyFixedOutputSize(Intent intent) {
		// 当前没有sd卡，直接返回bitmap数据
	    intent.putExtra("outputX", 300); // 输出图片大小
	    intent.putExtra("outputY", 300);
	    // With return-data set to true, the bitmap comes back inside the result intent, capped
	    // here at 300 by 300.
	    intent.putExtra("return-data", true);
	}

	private void applyScaledOutputSize(BitmapFactory.Options options, Intent intent) {
		if (options != null && intent != null) {
			// If the size could not be read, no output size and no EXTRA_OUTPUT are added, so the
			// crop has no file target.
			if (options.outWidth != 0 && options.outHeight != 0) {
				// 有sd卡,保存到文件
				final int maxSize = 720;
				int outWidth, outHeight;
				// The side favoured by the aspect ratio is capped at the image size or 720, and
				// the other side follows the ratio with integer division. A 1000x800 image at 4:3
				// gives 720x540; at 1:1 it takes the else branch and gives 720x720.
				if (aspectX > aspectY) {
					outWidth = options.outWidth < maxSize ? options.outWidth : maxSize;
					outHeight = (outWidth * aspectY) / aspectX;
				} else {
					outHeight = options.outHeight < maxSize ? options.outHeight : maxSize;
					outWidth = (outHeight * aspectX) / aspectY;
				}

			    intent.putExtra("outputX", outWidth);
			    intent.putExtra("outputY", outHeight);
			    intent.putExtra("scale", true);
			    intent.putExtra("scaleUpIfNeeded", true);

			    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
			    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			    intent.putExtra("return-data", false);
			}
		}
	}
    
    private boolean fileExists(Uri uri) {
        boolean exists = false;
        if (uri != null) {
            // Only file: Uris are checked; any other scheme counts as a missing file.
            if (uri.getScheme().equals("file")) {
                String path = uri.getPath().replace("file://", "");
                File file = new File(path);
                exists = file.exists();
            }
        }
        return exists;
    }
}
