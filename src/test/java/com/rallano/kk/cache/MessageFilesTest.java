package com.rallano.kk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.util.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MessageFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Crc8Calculator crc = Crc8Calculator.getInstance();

    private MessageIndexEntry entry(long timestamp, int offset, int length, boolean goodCrc) {
        MessageIndexEntry e = new MessageIndexEntry();
        e.timestamp = timestamp;
        e.dataCrc = 3;
        e.dataOffset = offset;
        e.dataLength = length;
        e.recordCrc = (byte) (crc.computeIndexCrc8(e) + (goodCrc ? 0 : 1));
        return e;
    }

    @Test
    public void indexKeepsCountsAndVisitsOnlyRecordsThatPassTheirCrc() throws Exception {
        File dir = tmp.getRoot();
        MessageIndexFile index = new MessageIndexFile(dir, 7);
        index.appendMessage(entry(100, 0, 10, true));
        index.appendMessage(entry(200, 10, 20, false));
        index.appendMessage(entry(0xF0000000L, 30, 40000, true));
        index.close();

        index = new MessageIndexFile(dir, 7);
        assertEquals(3, index.getMessageCount());
        assertEquals(40030, index.getTotalSize());
        final List<Integer> seen = new ArrayList<Integer>();
        final List<Long> times = new ArrayList<Long>();
        index.forEachMessage(-5, 10, new MessageVisitor() {
            public void onMessage(MessageIndexEntry e, int i) {
                seen.add(i);
                times.add(e.timestamp);
            }

            public void onEnd() {
                seen.add(-1);
            }
        });
        assertEquals("[0, 2, -1]", seen.toString());
        assertEquals(0xF0000000L, (long) times.get(1));
        assertEquals(40000, index.readMessage(2).dataLength);

        index.updateTimestamp(0, 555);
        MessageIndexEntry updated = index.readMessage(0);
        assertEquals(555, updated.timestamp);
        assertEquals(crc.computeIndexCrc8(updated), updated.recordCrc);
        assertEquals(0, updated.dataOffset);
        index.close();
    }

    @Test
    public void dataFileDecodesARecordAndRejectsABadCrc() throws Exception {
        byte[] primary = "p1".getBytes("utf-8");
        byte[] content = "你好".getBytes("utf-8");
        byte[] rec = new byte[8 + 4 + 1 + primary.length + 1 + 2 + content.length];
        int at = 0;
        IoUtils.writeLong(123456789012L, rec, at);
        at += 8;
        IoUtils.writeInt(42, rec, at);
        at += 4;
        IoUtils.writeByte(primary.length, rec, at++);
        IoUtils.copyBytes(primary, rec, at);
        at += primary.length;
        IoUtils.writeByte(0, rec, at++);
        IoUtils.writeShort((short) content.length, rec, at);
        at += 2;
        IoUtils.copyBytes(content, rec, at);

        MessageDataFile data = new MessageDataFile(tmp.getRoot(), 7);
        data.writeBytes(5, rec, 0, rec.length);
        MessageIndexEntry e = new MessageIndexEntry();
        e.dataOffset = 5;
        e.dataLength = rec.length;
        e.dataCrc = crc.computeCrc8(rec, rec.length);

        ChatMessage m = data.readMessage(e);
        assertEquals(123456789012L, m.sendTime);
        assertEquals(42, m.uid);
        assertEquals("p1", m.primaryExtra);
        assertNull(m.secondaryExtra);
        assertEquals("你好", m.content);

        e.dataCrc++;
        assertNull(data.readMessage(e));
        data.close();
    }
}
