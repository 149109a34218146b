package com.rallano.kk.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bigEndianWritesReadBack() throws Exception {
        byte[] buf = new byte[14];
        IoUtils.writeShort((short) 0xABCD, buf, 0);
        IoUtils.writeInt(-2, buf, 2);
        IoUtils.writeLong(0x0102030405060708L, buf, 6);
        assertEquals(0xABCD, IoUtils.readUnsignedShortAt(buf, 0));
        assertEquals((short) 0xABCD, IoUtils.readShort(buf, 0));
        assertEquals(-2, IoUtils.readInt(buf, 2));
        assertEquals(0xFF, IoUtils.readUnsignedByte(buf, 2));
        assertEquals(0x0102030405060708L, IoUtils.readLong(buf, 6));
        IoUtils.writeLong(-3L, buf, 6);
        assertEquals(-3L, IoUtils.readLong(buf, 6));

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
        assertEquals(0xABCD, IoUtils.readUnsignedShort(in));
        assertEquals(0xFFFFFFFEL, IoUtils.readUnsignedInt(in));
    }

    @Test
    public void fileBytesRoundTripAndEmptyFileReadsNull() throws Exception {
        File f = new File(tmp.getRoot(), "data");
        byte[] data = "hello".getBytes("utf-8");
        IoUtils.writeBytes(data, f);
        assertArrayEquals(data, IoUtils.readBytes(f));
        IoUtils.writeBytes(new byte[0], f);
        assertNull(IoUtils.readBytes(f));
    }
}
