package com.rallano.kk.common.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;
import com.rallano.kk.common.share.ShareFileUtils;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.utils.AppUtils;

import java.io.File;

public class WeChatShareHandler extends ShareHandler{

    private com.tencent.mm.sdk.openapi.e api;
    private boolean moments;

    public WeChatShareHandler(Context context) {
    	super(context);
        api = com.tencent.mm.sdk.openapi.n.a(context, "YOUR_WECHAT_APP_ID", true);
        api.a("YOUR_WECHAT_APP_ID");
    }

    public WeChatShareHandler(Context context, boolean moments) {
        this(context);
        this.moments = moments;
    }

	@Override
	public void share(ShareData data, ShareListener listener) {
	    if (!isNetworkAvailable()) {
	        return;
	    }

        if (!isWeChatAvailable()) {
            showToast(getContext().getString(R.string.no_installed_app));
            data.recyclePic();
            return;
        }

        if (moments) {
            shareToTimeline(data);
        } else {
            shareToSession(data);
        }
	}

	@Override
	public void prepareShare(ShareData data, ShareListener listener) {

	}

    public boolean isWeChatAvailable() {

        return isWeChatInstalled();
    }

    public boolean isWeChatInstalled() {
        return ShareFileUtils.isPackageInstalled(getContext(), "com.tencent.mm");
    }


    private boolean shareToTimeline(ShareData data) {
	    WXMediaMessage msg;

	    Bitmap thumb = data.getSharePic();
        String imagePath = data.getImagePath();
	    if (thumb == null) {
	        if (!TextUtils.isEmpty(imagePath)) {
                thumb = BitmapUtils.decodeSampled(context, Uri.fromFile(new File(imagePath)), BitmapUtils.maxSize);
            } else {
                thumb = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.ic_launcher);
            }
	    }

        if (!TextUtils.isEmpty(data.getImagePath()) && TextUtils.isEmpty(data.getTitle())) {
            msg = new WXMediaMessage();
            WXImageObject imgObj = new WXImageObject();
            if (!TextUtils.isEmpty(imagePath)) {
                imgObj.imagePath = data.getImagePath();
            }
            msg.mediaObject = imgObj;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            String webUrl = data.getShareDownloadUrl();
            webpage.webpageUrl = TextUtils.isEmpty(webUrl) ? AppUtils.getDownloadUrl() : AppUtils.addShareTag(webUrl);
            msg = new WXMediaMessage(webpage);
            msg.description = data.getText();
            msg.title = data.getTitle();
        }

        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, false);
            msg.thumbData = com.tencent.mm.sdk.b.c.a(thumbBmp, true);
            Logger.verbose("WeChatPlatform", "thumbData size :" + msg.thumbData.length / 1024);
            thumb.recycle();
        }

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("img");
        req.b = msg;
        req.c = 1;

        return api.a(req);
    }

    private boolean shareToSession(ShareData data) {
        WXMediaMessage msg;
        Bitmap thumb = data.getSharePic();
        String imagePath = data.getImagePath();
        if (thumb == null) {
            if (!TextUtils.isEmpty(imagePath)) {
                thumb = BitmapUtils.decodeSampled(context, Uri.fromFile(new File(imagePath)), BitmapUtils.maxSize);
            } else {
                thumb = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.ic_launcher);
            }
        }

        if (!TextUtils.isEmpty(data.getImagePath()) && TextUtils.isEmpty(data.getTitle())) {
            msg = new WXMediaMessage();
            WXImageObject imgObj = new WXImageObject();
            if (!TextUtils.isEmpty(imagePath)) {
                imgObj.imagePath = imagePath;
            }
            msg.mediaObject = imgObj;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            String webUrl = data.getShareDownloadUrl();
            webpage.webpageUrl = TextUtils.isEmpty(webUrl) ? AppUtils.getDownloadUrl() : AppUtils.addShareTag(webUrl);
            msg = new WXMediaMessage(webpage);
            msg.description = data.getText();
            msg.title = data.getTitle();
        }

        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, false);
            msg.thumbData = com.tencent.mm.sdk.b.c.a(thumbBmp, true);
            Logger.verbose("WeChatPlatform", "thumbData size :" + msg.thumbData.length / 1024);
            thumb.recycle();
        }

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTransaction("img");
        req.b = msg;
        req.c = 0;
        return api.a(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
