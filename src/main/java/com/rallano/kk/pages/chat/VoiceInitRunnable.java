/*
 * Builds ChatPage's voice recording setup. It creates a VoiceRecordController that draws into a
 * VoiceRecordView over the list wrapper and registers ChatPage as its file listener. It then
 * prepares the record button label with an icon span. The finished label goes to
 * VoiceButtonUpdateRunnable through TaskRunner.post, which applies it to the button together with
 * the controller.
 */
package com.rallano.kk.pages.chat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.Spanned;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.ui.VoiceRecordView;

// 初始化语音录制控制器和按钮文字
class VoiceInitRunnable implements Runnable {
    final ChatPage chatPage;

    VoiceInitRunnable(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void run() {
        VoiceRecordController controller =
                new VoiceRecordController(chatPage.activity,
                        new VoiceRecordView(chatPage.mListViewWrapper));
        // The controller must be stored before the update is posted, because
        // VoiceButtonUpdateRunnable reads chatPage.voiceController as the button's touch listener.
        chatPage.voiceController = controller;
        chatPage.voiceController.setFileListener(chatPage);
        Resources resources = chatPage.activity.getResources();
        String recordBtnText = resources.getString(R.string.input_bar_btn_record);
        Bitmap voiceButtonIcon = BitmapFactory.decodeResource(resources, R.drawable.voice_button_icon);
        // ALIGN_BOTTOM lines the icon up with the bottom of the text line.
        ImageSpan span = new ImageSpan(chatPage.activity, voiceButtonIcon, ImageSpan.ALIGN_BOTTOM);
        SpannableString recordBtnTextSpan = new SpannableString(recordBtnText);
        // The icon replaces the first six characters of the label, so the string resource must
        // have at least six.
        recordBtnTextSpan.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TaskRunner.post(new VoiceButtonUpdateRunnable(this, recordBtnTextSpan));
    }
}
