package com.rallano.kk.utils;

/**
 * CRC-8 checksum (polynomial 0x07) over bytes fed in order; ints and shorts are fed high byte
 * first.
 */
public class Crc8 {

    private int crc;

    public Crc8 reset() {
        crc = 0;
        return this;
    }

    public Crc8 updateByte(byte b) {
        crc ^= b & 0xFF;
        for (int i = 0; i < 8; i++) {
            crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
        }
        return this;
    }

    public Crc8 update(byte[] buf, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            updateByte(buf[i]);
        }
        return this;
    }

    public Crc8 update(int value) {
        updateByte((byte) (value >>> 24));
        updateByte((byte) (value >>> 16));
        updateByte((byte) (value >>> 8));
        return updateByte((byte) value);
    }

    public Crc8 updateShort(short value) {
        updateByte((byte) (value >>> 8));
        return updateByte((byte) value);
    }

    public byte getValue() {
        return (byte) crc;
    }
}
