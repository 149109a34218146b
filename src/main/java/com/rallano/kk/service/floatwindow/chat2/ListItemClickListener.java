/*
 * Handles taps on chat bubbles in FloatChatWindow. The tag gives the adapter position, and the
 * bubble message's type picks the action: types 12, 8 and 9 start MainActivity in a new task with
 * a target_page extra and fields copied from contentJson. Type 21 joins a voice room through the
 * window, and any other type is ignored.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.content.Intent;
import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.chat.bubble.BubbleItem;

class ListItemClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    ListItemClickListener(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onClick(View view) {
        Integer integer = (Integer) view.getTag();
        BubbleItem item = (BubbleItem) chatWindow.chatAdapter.getItem(integer);
        ChatMessage message = item.getMessage();
        switch (message.getType()) {
            case 12:
                // optInt and optString return 0 and an empty string for missing keys, so the
                // activity still starts with those defaults.
                int gameId = message.contentJson.optInt("game_id");
                String gameName = message.contentJson.optString("game_name");
                Intent friendFinderIntent = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
                friendFinderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                friendFinderIntent.putExtra("target_page", 4);
                friendFinderIntent.putExtra("game_id", gameId);
                friendFinderIntent.putExtra("game_name", gameName);
                chatWindow.context.startActivity(friendFinderIntent);
                break;

            case 8:
                // optLong likewise returns 0 when ka_id is missing; gift_info_json is passed on as
                // a raw string.
                long kaId = message.contentJson.optLong("ka_id");
                int guildId = message.contentJson.optInt("guild_id");
                int giftType = message.contentJson.optInt("gift_type");
                String giftInfoJson = message.contentJson.optString("gift_info_json");
                Intent giftPageIntent = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                giftPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                giftPageIntent.putExtra("target_page", 3);
                giftPageIntent.putExtra("ka_id", kaId);
                giftPageIntent.putExtra("guild_id", guildId);
                giftPageIntent.putExtra("gift_type", giftType);
                giftPageIntent.putExtra("gift_info_json", giftInfoJson);
                chatWindow.context.startActivity(giftPageIntent);
                break;

            case 9:
                // biz_id is read with a default of -1L, and the activity is started only when the
                // value is 0 or more.
                long activityId = JsonUtils.getLong(message.contentJson, "biz_id", -1L);
                int authorId = message.contentJson.optInt("act_author_id", 0);
                // A missing or zero author falls back to the CAMPAIGN role code. Example:
                // contentJson {"biz_id": 42} starts target page 1 with id 42 and that code as uid.
                if (authorId == 0) {
                    authorId = SenderRole.CAMPAIGN.getCode();
                }
                if (activityId >= 0L) {
                    Intent activityDetailIntent = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                    activityDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityDetailIntent.putExtra("target_page", 1);
                    activityDetailIntent.putExtra("id", activityId);
                    activityDetailIntent.putExtra("uid", authorId);
                    chatWindow.context.startActivity(activityDetailIntent);
                }
                break;

            case 21:
                // A missing room_id gives 0, which is still passed to joinVoiceRoom.
                int roomId = message.contentJson.optInt("room_id");
                chatWindow.joinVoiceRoom(roomId);
                break;

            default:
                break;
        }
    }
}
