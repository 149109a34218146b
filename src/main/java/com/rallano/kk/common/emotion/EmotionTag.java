package com.rallano.kk.common.emotion;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 一个表情：序号、文本代码（如 "[微笑]"）、名称和图片路径
 */
public abstract class EmotionTag {
	public int id;
	public String text;
	public String name;
	public String path;

	public abstract Bitmap toBitmap(Context context);
}
