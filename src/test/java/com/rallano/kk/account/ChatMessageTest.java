package com.rallano.kk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ChatMessageTest {

    @Test
    public void typeStatusAndRevokedShareThePackedBits() {
        ChatMessage m = new ChatMessage();
        m.setBits(0x1503);
        m.setType(7);
        assertEquals(0x1507, m.getBits());
        m.setStatus(0x400);
        assertEquals(1024, m.getStatus());
        assertEquals(7, m.getType());
        assertTrue(m.isRevoked());
        m.setRevoked(false);
        assertFalse(m.isRevoked());
        assertEquals(0x407, m.getBits());
    }

    @Test
    public void fromJsonFoldsSystemTypesAndPicksTheTarget() throws Exception {
        ChatMessage system = ChatMessage.fromJson(new JSONObject(
                "{\"uid\":5,\"msg_type\":8,\"target_id\":9,\"type\":1,\"content\":\"hi\",\"send_time\":77}"));
        assertEquals(5, system.msgType);
        assertTrue(ChatMessage.isSystemType(system.msgType));
        assertEquals(5, system.targetId);
        assertEquals(77, system.sendTime);
        assertEquals(1024, system.getStatus());
        assertNull(system.contentJson);

        ChatMessage group = ChatMessage.fromJson(new JSONObject(
                "{\"uid\":5,\"msg_type\":10,\"target_id\":9,\"type\":6,\"content\":\"{\\\"a\\\":1}\"}"));
        assertEquals(9, group.targetId);
        assertEquals(6, group.getType());
        assertNotNull(group.contentJson);
        assertEquals(1, group.contentJson.optInt("a"));
    }

    @Test
    public void padThenTrimRestoresTheContent() {
        ChatMessage m = new ChatMessage();
        m.content = "ab";
        ChatMessage.padContent(m, 4);
        assertEquals("ab\0\0", m.content);
        ChatMessage.trimContent(m);
        assertEquals("ab", m.content);
    }
}
