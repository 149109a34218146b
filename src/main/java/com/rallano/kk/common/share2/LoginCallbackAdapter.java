package com.rallano.kk.common.share2;

import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareListener;
import com.rallano.kk.lib.page.PageCallback;

class LoginCallbackAdapter implements PageCallback {

    final WeiboShare owner;
    final ShareData data;
    final ShareListener listener;


    LoginCallbackAdapter(WeiboShare share, ShareData data, ShareListener listener) {
        this.owner = share;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onResult(Object object) {
        deliver((String)object);
    }

    public void deliver(String data) {

        owner.shareMessage(this.data, data);

        if (listener != null) {
            listener.onSuccess(this.data);
        }

    }

}
