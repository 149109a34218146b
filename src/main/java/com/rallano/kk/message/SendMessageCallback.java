/*
 * Handles the server reply to one chat message's send request. Live-chat messages only post a
 * success or failure event. For other messages, codes 0, 24, 25 and 999 mark the message sent,
 * queue an update of its stored record and post the success event, and 24, 25 and 999 may also add
 * a system message to the conversation. Any other code, a transport error, or onSuccess passes the
 * message to resendMessage.
 */
package com.rallano.kk.message;

import android.text.TextUtils;

import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.ChatDataScheduler;

import org.json.JSONObject;

// 24：用户已被禁言  25：用户已被踢出或已屏蔽此群  999：提示服务端返回的错误信息
class SendMessageCallback extends ActionRequest {

    final ChatMessageManager chatManager;
    final ChatMessage message;

    SendMessageCallback(ChatMessageManager chatManager, int id, JSONObject params, int seq, ChatMessage message) {
        super(id, params, seq);
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void onResponse(JSONObject reply) {
        // The reply must carry a result object. A result without err_code reads as -1 and falls to
        // the default branch, which resends.
        JSONObject result = reply.optJSONObject("result");
        int errorCode = result.optInt("err_code", -1);
        if (message.msgType == 10) { // 直播聊天
            if (errorCode != 0) {
                chatManager.eventBus.post(EventType.SEND_LIVE_CHAT_MSG_FAILED, message);
            } else {
                chatManager.eventBus.post(EventType.SEND_LIVE_CHAT_MSG_SUCCEED, message);
            }
            return;
        }
        switch (errorCode) {
            // 999 still counts as sent, and the server's err_msg is added only when it is not
            // empty.
            case 999:
                onSendSucceeded();
                String err_msg = result.optString("err_msg");
                if (!TextUtils.isEmpty(err_msg)) {
                    chatManager.addSystemMessageDefaultType(message.msgType, message.targetId, err_msg, 0L);
                }
                break;
            case 0:
                onSendSucceeded();
                break;
            case 25:
                onSendSucceeded();
                if (message.msgType == 1) { // 群
                    // For a group, the ignore flag picks the blocked or the removed notice. A room
                    // gets a rejoin notice, and other types get none.
                    int isBlockGrp = chatManager.userProfile.getGroupIgnore(message.targetId);
                    if (isBlockGrp == 1) { // 已屏蔽此群
                        chatManager.addSystemMessageDefaultType(message.msgType, message.targetId,
                                "你已屏蔽此群，无法收到他人回复，点击群资料可取消屏蔽。",
                                0L);
                    } else {
                        chatManager.addSystemMessageDefaultType(message.msgType, message.targetId, "你已被踢出此群，消息发送失败。", 0L);
                    }
                } else if (message.msgType == 9) { // 房间
                    chatManager.addSystemMessageDefaultType(message.msgType, message.targetId, "消息发送失败，请重新进入房间", 0L);
                }
                break;
            case 24:
                onSendSucceeded();
                if (message.msgType == 1) { // 群
                    chatManager.addSystemMessageDefaultType(message.msgType, message.targetId, "你已被禁止在此群发言，请联系群管理员。", 0L);
                } else if (message.msgType == 9) { // 房间
                    chatManager.addSystemMessageDefaultType(message.msgType, message.targetId, "你已被禁止在此房间发言，请联系群管理员。", 0L);
                }
                break;
            default:
                chatManager.resendMessage(message);
                break;
        }
    }

    /**
     * Sets status 512 and queues updateIndex, which stores the message's getBits value in its
     * record's timestamp field, before announcing success. Type 3 messages also go to
     * ChatDataScheduler with their content.
     */
    private void onSendSucceeded() {
        message.setStatus(512);
        chatManager.messageStore.updateIndex(message);
        chatManager.eventBus.post(EventType.SEND_CHAT_MSG_SUCCEED, message);
        if (message.getType() == 3) {
            ChatDataScheduler.getInstance().updateMessage(message, message.content);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Uses this.message because the parameter named message hides the field.
        chatManager.resendMessage(this.message);
    }

    @Override
    public void onSuccess() {
        chatManager.resendMessage(message);
    }

}
