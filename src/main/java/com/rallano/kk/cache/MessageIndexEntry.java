/*
 * One 12-byte index record held in memory. Only the low 32 bits of timestamp reach the disk.
 */
package com.rallano.kk.cache;

public class MessageIndexEntry {

    public byte recordCrc;
    public long timestamp;
    public byte dataCrc;
    public int dataOffset;
    public int dataLength;
}
