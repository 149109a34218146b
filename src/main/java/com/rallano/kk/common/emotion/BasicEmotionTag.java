package com.rallano.kk.common.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片在 assets 中的表情，解码后缓存
 */
public class BasicEmotionTag extends EmotionTag {
	private Bitmap bitmap;

	@Override
	public Bitmap toBitmap(Context context) {
		if (bitmap == null && path != null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return bitmap;
	}

	void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
