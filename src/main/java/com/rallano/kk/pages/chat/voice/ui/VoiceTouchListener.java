/*
 * Callbacks a record button sends, each given the button view itself.
 */
package com.rallano.kk.pages.chat.voice.ui;

import android.view.View;

public interface VoiceTouchListener {
    void onRecordStart(View view);
    void onRecordCancel(View view);
    void onRecordEnd(View view);
}
