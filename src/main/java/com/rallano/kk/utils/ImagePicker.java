/*
 * Lets an activity pick an image from the gallery or take one with the camera, and turns the
 * result into a file Uri. pickImage or takePhoto starts the source activity, and the host forwards
 * its onActivityResult here, which returns the Uri or null. takePhoto stores its target in
 * imageUri, so the same instance must receive the camera result.
 */
package com.rallano.kk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class ImagePicker {
	/**
	 * Both request codes are public so the host can tell these results apart from its own.
	 */
	public static final int REQUEST_CODE_IMAGE_PICK_FROM_GALLERY = 558593;
    // 通过照相机获取图片
    public static final int REQUEST_CODE_IMAGE_PICK_FROM_CAMERA = REQUEST_CODE_IMAGE_PICK_FROM_GALLERY + 1;
	private Activity activity;
	private Uri imageUri;
	
    public ImagePicker(Activity activity) {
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
            // The toast does not stop the method; the capture intent is still launched below.
            Toast.makeText(activity, "SD卡未安装", Toast.LENGTH_SHORT).show();
        }
        
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = createImageUri();
        it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (CommonUtils.isIntentResolvable(activity, it)) {
            activity.startActivityForResult(it, REQUEST_CODE_IMAGE_PICK_FROM_CAMERA);
        } else {
            Toast.makeText(activity, "该手机功不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 创建图片的存储地址
     */
	public Uri createImageUri() {
		// The new file name is placed under the path returned for "image", with a timestamp that
		// keeps each shot distinct.
		String path = FileUtils.getTempFile(this.activity, "image").getAbsolutePath();
		// 照片的绝对路径path
		File temp = new File(path + File.separator + "tmp_" + System.currentTimeMillis() + ".jpg");
		return Uri.fromFile(temp);
    }
    
	public Uri onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri fileUri = null;
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_PICK_FROM_CAMERA:
                // resultCode is not checked; the photo counts only if the camera actually wrote
                // the file.
                if (fileExists(imageUri)) {
                    fileUri = imageUri;
                }
                break;

            case REQUEST_CODE_IMAGE_PICK_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The gallery Uri is resolved to a file path, so the caller always
                        // receives a file: Uri. An empty path gives null.
                        String path = CommonUtils.getPathFromUri(activity, uri);
                        if (!TextUtils.isEmpty(path)) {
                            fileUri = Uri.fromFile(new File(path));
                        }
                    }
                }
                break;

            default:
                break;
        }
        return fileUri;
    }
    
    private boolean fileExists(Uri uri) {
        boolean exists = false;
        if (uri != null) {
            if (uri.getScheme().equals("file")) {
                String path = uri.getPath().replace("file://", "");
                File file = new File(path);
                exists = file.exists();
            }
        }
        return exists;
    }
}
