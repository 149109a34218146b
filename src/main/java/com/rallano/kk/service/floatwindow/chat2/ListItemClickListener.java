package com.rallano.kk.service.floatwindow.chat2;

import android.content.Intent;
import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.service.floatwindow.FloatWindowService;

class ListItemClickListener implements android.view.View.OnClickListener {
    final FloatChatWindow chatWindow;

    ListItemClickListener(FloatChatWindow floatchatwindow) {
        this.chatWindow = floatchatwindow;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold the adapter position as an Integer. A null tag throws when unboxed.
        Integer integer = (Integer) view.getTag();
        BubbleItem bubbleitem = (BubbleItem) chatWindow.chatAdapter.getItem(integer.intValue());
        ChatMessage chatmessage = bubbleitem.getMessage();
        // Only types 12, 8, 9 and 21 react, and every other type is ignored.
        switch (chatmessage.getType()) {
            case 12:
                // Missing keys fall back to the optInt and optString defaults rather than failing.
                int k = chatmessage.contentJson.optInt("game_id");
                String s = chatmessage.contentJson.optString("game_name");
                Intent intent1 = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
                // activity from a service context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("target_page", 4);
                intent1.putExtra("game_id", k);
                intent1.putExtra("game_name", s);
                ((FloatWindowService)chatWindow.context).startActivity(intent1);
                break;

            case 8:
                long l1 = chatmessage.contentJson.optLong("ka_id");
                int l = chatmessage.contentJson.optInt("guild_id");
                int i1 = chatmessage.contentJson.optInt("gift_type");
                String s2 = chatmessage.contentJson.optString("gift_info_json");
                Intent intent2 = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("target_page", 3);
                intent2.putExtra("ka_id", l1);
                intent2.putExtra("guild_id", l);
                intent2.putExtra("gift_type", i1);
                intent2.putExtra("gift_info_json", s2);
                ((FloatWindowService)chatWindow.context).startActivity(intent2);
                break;

            case 9:
                // biz_id defaults to -1, so a missing or negative id launches nothing.
                long l2 = JsonUtils.getLong(chatmessage.contentJson, "biz_id", -1L);
                int i2 = chatmessage.contentJson.optInt("act_author_id", 0);
                // A missing or 0 act_author_id falls back to the campaign role code.
                if (i2 == 0) {
                    i2 = SenderRole.CAMPAIGN.getCode();
                }
                if (l2 >= 0L) {
                    Intent intent3 = new Intent(chatWindow.context, com.rallano.kk.activities.MainActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.putExtra("target_page", 1);
                    intent3.putExtra("id", l2);
                    intent3.putExtra("uid", i2);
                    ((FloatWindowService)chatWindow.context).startActivity(intent3);
                }
                break;

            case 21:
                // optInt yields 0 for a missing room_id, and that value is passed on unchecked.
                int j2 = chatmessage.contentJson.optInt("room_id");
                chatWindow.joinVoiceRoom(j2);
                break;

            default:
                break;
        }
    }
}
