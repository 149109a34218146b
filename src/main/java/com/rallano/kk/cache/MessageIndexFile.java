/*
 * Keeps a 14-byte header (2-byte version, 4-byte last-updated, 4-byte message count, 4-byte total
 * data size) followed by 12-byte records, with record n at byte 14 + 12n. appendMessage writes a
 * record at position messageCount and then advances the header. The save task reads the header's
 * totalSize as the next data-file offset. readMessage and forEachMessage read records back, and
 * writeMessage and updateTimestamp overwrite them in place. The in-memory count and size are read
 * once by load and then kept in step with each append.
 */
package com.rallano.kk.cache;

import com.rallano.kk.lib.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 消息索引文件MessageIndexFile
 * 所有消息的索引都记录在此文件。
 * 索引文件由索引头及索引记录组成。索引头用于记录消息的总数、数据总大小等。
 * 索引记录用于定位消息在MessageDataFile中的内容。
 */
public class MessageIndexFile {

    // index header
    private int version;
    private long lastUpdated;  // unused
    /**
     * Number of records, which is also the position where the next record is appended.
     */
    private int messageCount;
    /**
     * Sum of dataLength over appended records, for example 18 + 30 = 48, marking where the next
     * message's bytes go in the data file.
     */
    private int totalSize;
    private File file;
    private RandomAccessFile raf;
    private Crc8Calculator crc8;

    public MessageIndexFile(File baseDir, int userId) throws IOException {
        file = new File(baseDir, userId + ".idx");
        raf = new RandomAccessFile(file, "rw");
        crc8 = Crc8Calculator.getInstance();
        load();
    }

    public void load() throws IOException {
        // A file of 14 bytes or more is read from offset 0, where a new handle starts. A shorter
        // or new file gets a fresh header with zero count and size, so appends begin at record 0
        // and data offset 0.
        if (file.exists() && file.length() >= 14) {
            version = IoUtils.readUnsignedShort(raf);
            lastUpdated = IoUtils.readUnsignedInt(raf);
            messageCount = raf.readInt();
            totalSize = raf.readInt();
        } else {
            raf.writeShort(version); // 2 version: the index file version
            raf.writeInt(0); // 4 last updated timestamp
            raf.writeInt(0); // 4 number of messages
            raf.writeInt(0); // 4 data size
        }
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Returns the header count, which includes records that would fail their CRC check.
     */
    public int getAvailableMessageCount() {
        return messageCount;
    }

    /**
     * The record is written before the header. If the header write fails, the record sits at
     * messageCount where no reader looks, and the next append overwrites it.
     */
    public void appendMessage(MessageIndexEntry e) throws IOException {
        seekToRecord(messageCount);
        writeRecord(e);
        updateHeader(e.dataLength);
    }

    /**
     * Overwrites the record in place without touching the header, so channel must already be below
     * messageCount for readers to see it.
     */
    public void writeMessage(int channel, MessageIndexEntry e) throws IOException {
        seekToRecord(channel);
        writeRecord(e);
    }

    /**
     * Field order and widths must match readMessage: 1 + 4 + 1 + 4 + 2 = 12 bytes, the stride used
     * by seekToRecord. Only the low 32 bits of timestamp and the low 16 bits of dataLength are
     * kept.
     */
    private void writeRecord(MessageIndexEntry e) throws IOException {
        // recordCrc: 1
        raf.writeByte(e.recordCrc);

        // timestamp: 4
        raf.writeInt((int)e.timestamp);

        // dataCrc: 1
        raf.writeByte(e.dataCrc);

        // dataOffset: 4
        raf.writeInt(e.dataOffset);

        // dataLength: 2
        raf.writeShort(e.dataLength);
    }

    /**
     * Visits up to expectReadMessageCount records from startMessageIndex, stopping at
     * messageCount, then calls onEnd once. A negative start counts as 0. A record whose recomputed
     * CRC differs is skipped but still uses up one of the count. With 8 messages, start 5 and
     * count 10, records 5, 6 and 7 are visited. An empty file calls onEnd before any argument
     * check.
     */
    public void forEachMessage(int startMessageIndex, int expectReadMessageCount, MessageVisitor visitor) throws IOException {
        if (messageCount == 0) {
            visitor.onEnd();
        } else {
            if (startMessageIndex >= messageCount) {
                throw new IllegalArgumentException("startMessageIndex must be less than available message count.");
            } else if (expectReadMessageCount <= 0) {
                throw new IllegalArgumentException("expectReadMessageCount must be greater than 0.");
            }
            int channel = startMessageIndex;
            if (channel < 0) {
                channel = 0;
            }
            int count = expectReadMessageCount;
            while ((channel < messageCount) && (count > 0)) {
                MessageIndexEntry index = readMessage(channel);
                byte crc = crc8.computeIndexCrc8(index);
                if (crc == index.recordCrc) {
                    visitor.onMessage(index, channel);
                }
                channel++;
                count--;
            }
            visitor.onEnd();
        }
    }

    /**
     * Reads timestamp and dataLength with the unsigned IoUtils readers. The caller must keep
     * channel within the records already written.
     */
    public MessageIndexEntry readMessage(int channel) throws IOException {
        seekToRecord(channel);
        MessageIndexEntry index = new MessageIndexEntry();
        index.recordCrc = raf.readByte();
        index.timestamp = IoUtils.readUnsignedInt(raf);
        index.dataCrc = raf.readByte();
        index.dataOffset = raf.readInt();
        index.dataLength = IoUtils.readUnsignedShort(raf);
        return index;
    }

    /**
     * Rejects positions outside 0 to messageCount - 1. It writes only when the timestamp changes,
     * recomputing the CRC over the unchanged fields plus the new timestamp.
     */
    public void updateTimestamp(int channel, long timestamp) throws IOException {
        if (channel >= messageCount) {
            throw new IllegalArgumentException("messageIndex must be less than available message count.");
        } else if (channel < 0) {
            throw new IllegalArgumentException("expectReadMessageCount must be greater than 0.");
        }
        MessageIndexEntry index = readMessage(channel);
        if (timestamp != index.timestamp) {
            index.timestamp = timestamp;
            byte crc = crc8.computeIndexCrc8(index);
            writeRecordTimestamp(channel, crc, timestamp);
        }
    }

    // Private methods

    /**
     * 移动写指针到指定的记录位置
     */
    private void seekToRecord(int index) throws IOException {
        // Records follow the 14-byte header at 12 bytes each, so record 3 starts at byte 50.
        int offset = 14 + index * 12;
        raf.seek(offset);
    }

    /**
     * Writes the new count and size to disk before updating the fields, so a failed write leaves
     * the in-memory header unchanged.
     */
    private void updateHeader(int dataLength) throws IOException {
        raf.seek(6L); // messageCount offset is 6
        raf.writeInt(messageCount + 1);
        raf.writeInt(totalSize + dataLength);
        messageCount++;
        totalSize += dataLength;
    }

    /**
     * Rewrites only the first 5 bytes of the record. writeByte keeps the low 8 bits of crc, which
     * came from a byte.
     */
    private void writeRecordTimestamp(int messageIndex, int crc, long timestamp) throws IOException {
        seekToRecord(messageIndex);
        raf.writeByte(crc);
        raf.writeInt((int)timestamp);
    }

    public void close() {
        IoUtils.closeQuietly(raf);
    }

    public void deleteFile() {
        close();
        file.delete();
    }

}
