/*
 * Dispatches clicks from the float chat window's toolbar and action buttons to host operations by
 * view id. These operations are the room tip, voice input toggle, room list, extension panel,
 * sending, the emotion window and opening a room. Ids that match no case do nothing.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.utils.InputVolumeUtil;

/**
 * Unified click handler for view-id-based toolbar and action buttons.
 */
class ChatToolbarClickListener implements View.OnClickListener {
    final FloatChatWindow host;

    ChatToolbarClickListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.tv_chat_room_tips: {
                // Assumes roomTipView is set whenever this id can be clicked.
                host.roomTipView.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_switch: {
                host.toggleVoiceInput();
                // The keyboard is hidden using the edit text's window token, after voice input has
                // been toggled.
                InputVolumeUtil.hideKeyboard(host.context, host.inputEditText.getWindowToken());
                break;
            }
            case R.id.top_bar_right: {
                host.openRoomList();
            }
            case R.id.iv_extension: {
                host.toggleExtensionPanel();
                break;
            }
            case R.id.btn_send_chat_message: {
                host.sendTextMessage();
                break;
            }
            case R.id.btn_emotion_editor: {
                // The extension panel is closed first, so only the emotion window is open over the
                // input.
                if (host.extensionPanel != null) {
                    host.extensionPanel.setVisibility(View.GONE);
                }
                // The emotion window is opened with the input field as its argument.
                host.windowManager.show(EmotionWindow.class, host.inputEditText, false);
                break;
            }
            case R.id.iv_open_room: {
                host.openRoom();
                break;
            }
        }
    }
}
