/*
 * Answers file: URLs for the web view. It opens them through the application's content resolver
 * and wraps the stream in a WebResourceResponse with a guessed MIME type. Any other scheme, an
 * empty URL or a file that cannot be opened yields null.
 */
package com.rallano.kk.lib.jsbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.rallano.kk.app.GongHuiApplication;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalResourceHandler {

	@SuppressLint("NewApi")
	public static WebResourceResponse createFileResponse(String url) {
		WebResourceResponse resourceResponse = null;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if ("file".equals(uri.getScheme())) {
				InputStream stream = null;
				try {
					stream = GongHuiApplication.getInstance()
							.getContentResolver().openInputStream(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				if (stream != null) {
					String mimeType = getMimeType(uri);
					// The charset is declared as utf-8 whatever the file type.
					resourceResponse = new WebResourceResponse(mimeType,
							"utf-8", stream);
				}
			}
		}

		return resourceResponse;
	}

	public static String getMimeType(Uri uri) {
		String mimeType = null;

		if ("file".equals(uri.getScheme())) {
			String fileName = uri.toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extension.toLowerCase());
			if (mimeType != null) {
				return mimeType;
			}
		}

		mimeType = GongHuiApplication.getInstance().getContentResolver()
				.getType(uri);
		if (mimeType == null) {
			mimeType = "image/*";
		}

		return mimeType;
	}

}
