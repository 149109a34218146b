/*
 * Models a chat message as public fields plus one packed long that holds the type in bits 0–7, the
 * status in bits 8–11 and a revoked flag in bit 12. Factories build a message from a cache key,
 * from server JSON or from explicit values. Each factory sets status and revoked, then the type.
 * For types that hasJsonContent accepts, it also parses content into contentJson. padContent and
 * trimContent pad content with NUL characters to a fixed length and cut it back at the first NUL.
 */
package com.rallano.kk.account;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Cloneable {

    public int msgType;
    //对方id(消息类型为私聊时)
    public int targetId;
    public int targetIdType = 1;
    public int channel;
    public int uid;
    public int uidType = 1;
    public String content;
    public String senderName;
    public String primaryExtra;
    public String secondaryExtra;
    public String senderNick;
    public JSONObject contentJson;
    public long sendTime;

    public int sendFrom;
    /**
     * packed bits: type (0xff), status (0xf00) and the revoked flag (0x1000)
     */
    private long flags;

    public static boolean isPrivateType(int type) {
        return(9 == type || 1 == type);
    }

    public static boolean isGroupType(int type) {
        return(10 == type);
    }

    public static boolean isSystemType(int type) {
        return 5 == type || 4 == type;
    }

    /**
     * key.first becomes msgType and key.second becomes targetId, while direction goes into uid.
     * Invalid JSON for a JSON type only prints a stack trace and leaves contentJson null. Status
     * 256 is 0x100, already shifted into the status bits.
     */
    public static ChatMessage fromRecord(KeyPair key, int direction, String content, int type) {
        ChatMessage message = new ChatMessage();
        message.targetId = key.second;
        message.uid = direction;
        message.content = content;
        if (ChatMessage.hasJsonContent(type)) {
            try {
                message.contentJson = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        message.sendTime = System.currentTimeMillis();
        message.msgType = key.first;
        message.setStatus(256);
        message.setRevoked(true);

        // NOTE, 0xff is very important, for this will set the previous type to zero
        message.setType(type);
        return message;
    }

    /**
     * Like fromRecord, but also records the sender name and never fills contentJson.
     */
    public static ChatMessage fromRecordWithSender(KeyPair key, int direction,String sender, String content, int type) {
        ChatMessage message = new ChatMessage();
        message.targetId = key.second;
        message.uid = direction;
        message.content = content;
        message.senderName = sender;
        message.sendTime = System.currentTimeMillis();
        message.msgType = key.first;
        message.setStatus(256);
        message.setRevoked(true);

        // NOTE, 0xff is very important, for this will set the previous type to zero
        message.setType(type);
        return message;
    }

    public static ChatMessage create(int direction, int type, String content, long time) {
        return create(direction, type, content, time, 5);
    }

    /**
     * Status 1280 is 0x500 in the status bits. The last argument becomes the packed type, and the
     * shorter overload passes 5 for it.
     */
    public static ChatMessage create(int direction, int type, String content, long time, int msgType) {
        ChatMessage message = new ChatMessage();
        message.uid = type;
        message.targetId = type;
        message.content = content;
        message.sendTime = time;
        message.msgType = direction;
        message.setStatus(1280);
        message.setRevoked(false);

        // NOTE, 0xff is very important, for this will set the previous type to zero
        message.setType(msgType);
        return message;
    }

    /**
     * <p>fromJson.</p>
     *
     * @param json a {@link JSONObject} object.
     * @return a {@link ChatMessage} object.
     */
    public static ChatMessage fromJson(JSONObject json) {
        // Missing keys fall back to 0 or the empty string. setType must run before
        // parseContentJson, which reads both getType and content.
        ChatMessage message = new ChatMessage();
        message.uid = json.optInt("uid");
        message.msgType = json.optInt("msg_type");
        // Kinds 7 and 8 are folded into 4 and 5, the two values isSystemType accepts.
        if (7 == message.msgType) {
            message.msgType = 4;
        } else if (8 == message.msgType) {
            message.msgType = 5;
        }

        // Only private and group kinds read a separate target; every other kind reuses the sender
        // uid as its target.
        if (isPrivateType(message.msgType) || isGroupType(message.msgType)) {
            message.targetId = json.optInt("target_id");
        } else {
            message.targetId = message.uid;
        }
        message.targetIdType = json.optInt("target_id_type");
        message.uidType = json.optInt("uid_type");
        message.setType(json.optInt("type"));
        message.content = json.optString("content");
        message.senderName = json.optString("sender_name");
        parseContentJson(message);
        message.sendTime = JsonUtils.getLong(json,"send_time");
        message.setStatus(1024);
        message.setRevoked(false);
        return message;
    }

    private static void parseContentJson(ChatMessage message) {
        if (ChatMessage.hasJsonContent(message.getType())) {
            try {
                message.contentJson = new JSONObject(message.content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For content ab and length 5 the loop sees size 2, 3 and 4 and appends three NULs. Content
     * already at or past length is left unchanged, and content must not be null.
     */
    public static void padContent(ChatMessage msg, int length) {
        if (msg.content.length() < length) {
            StringBuilder sb = new StringBuilder(msg.content);
            int size = sb.length();
            while (size++ < length) {
                sb.append((char)0);
            }
            msg.content = sb.toString();
        }
    }

    /**
     * Content that itself held a NUL is also cut at that point.
     */
    public static void trimContent(ChatMessage msg) {
        int index = msg.content.indexOf((char)0);
        if (index != -1) {
            msg.content = msg.content.substring(0, index);
        }
    }

    public static boolean hasJsonContent(int type) {
        return 6 == type
                || 7 == type
                || 12 == type
                || 8 == type
                || 10 == type
                || 9 == type
                || 22 == type
                || 23 == type
                || 11 == type
                || 13 == type
                || 14 == type
                || 15 == type
                || 17 == type
                || 18 == type
                || 20 == type
                || 21 == type;
    }

    public int getType() {
        return (int) (flags & 0xffL);
    }

    /**
     * OR and then XOR with 0xff clears the low eight bits before value is OR-ed in. Value is not
     * masked, so anything above 255 spills into the status and revoked bits.
     */
    public void setType(int value) {
        flags = (flags | 0xffL) ^ 0xffL | value;
    }

    /**
     * Status comes back still shifted, so a status set as 256 reads back as 256, not 1.
     */
    public int getStatus() {
        return (int) (flags & 0xf00L);
    }

    /**
     * Status must already sit inside 0xf00, such as 256, 1024 or 1280; it is not masked.
     */
    public void setStatus(int status) {
        flags = (flags | 0xf00L) ^ 0xf00L | status;
    }

    public boolean isRevoked() {
        return (flags & 0x1000L) > 0;
    }

    public void setRevoked(boolean revoked) {
        if (revoked) {
            flags |= 0x1000L;
        } else {
            flags = (flags | 0x1000L) ^ 0x1000L;
        }
    }

    public long getBits() {
        return flags;
    }

    /**
     * Replaces type, status and revoked together; MessageWriter loads stored flags this way.
     */
    public void setBits(long bits) {
        this.flags = bits;
    }

    @Override
    public boolean equals(Object o) {
        // Only uid and targetId decide equality; content, time and flags are ignored.
        ChatMessage cmo = (ChatMessage) o;
        return uid == cmo.uid && targetId == cmo.targetId;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * contentJson, senderNick and sendFrom are not copied and stay at their defaults in the copy.
     */
    public ChatMessage copy() {
        ChatMessage c = new ChatMessage();
        c.targetId = targetId;
        c.targetIdType = targetIdType;
        c.channel = channel;
        c.uid = uid;
        c.uidType = uidType;
        c.content = content;
        c.senderName = senderName;
        c.sendTime = sendTime;
        c.primaryExtra = primaryExtra;
        c.secondaryExtra = secondaryExtra;
        c.msgType = msgType;
        c.flags = flags;
        return c;
    }
}
