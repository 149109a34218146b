/*
 * Copies text to the system clipboard; create picks the API 11+ subclass on newer devices and
 * otherwise this class, which uses the older text clipboard service.
 */
package com.rallano.kk.lib.clipboard;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

/**
 * 剪切板工具
 */
public class ClipboardHelper {
    /**
     * 创建实例
     *
     * @param context 上下文
     */
    public static ClipboardHelper create(Context context) {
        // On API 11 and above the returned helper logs clipboard errors instead of throwing them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombClipboardHelper(context);
        }
        return new ClipboardHelper(context);
    }

    Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    /**
     * 拷贝内容
     * 
     * @param contents 内容
     */
    public void copy(CharSequence contents) {
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(contents);
    }
}
