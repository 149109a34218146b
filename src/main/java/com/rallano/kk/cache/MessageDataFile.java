/*
 * Holds one conversation's encoded messages back to back in a .dat file opened read-write. Writers
 * place bytes at an offset chosen from the index file. Readers use an index entry's offset, length
 * and CRC to fetch, check and decode one message, mirroring encodeMessage field by field.
 */
package com.rallano.kk.cache;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.account.ChatMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MessageDataFile {

    private File file;
    private RandomAccessFile raf;
    private byte[] buffer;
    private Crc8Calculator crc8;

    public MessageDataFile(File baseDir, int userId) throws FileNotFoundException {
        buffer = new byte[8192];
        // The second argument only names the file, so 42 gives 42.dat inside baseDir.
        file = new File(baseDir, userId + ".dat");
        raf = new RandomAccessFile(file, "rw");
        crc8 = Crc8Calculator.getInstance();
    }

    public void writeBytes(int offset, byte[] data, int start, int length) throws IOException {
        raf.seek(offset);
        raf.write(data, start, length);
        // Syncing after every write forces the bytes to the device before the caller goes on to
        // write the index record.
        raf.getFD().sync();
    }

    public ChatMessage readMessage(MessageIndexEntry e) throws IOException {
        // 读取消息
        raf.seek(e.dataOffset);
        int offset = 0;
        int size = e.dataLength;
        // Loops because one read may return fewer bytes than asked. It stops at end of file, and
        // any part of the buffer not reached still holds bytes from earlier reads.
        while (true) {
            int n = raf.read(buffer, offset, size - offset);
            if (n == -1) {
                break;
            }
            offset += n;
            if (offset >= size) {
                break;
            }
        }

        // 校验数据
        byte crc = crc8.computeCrc8(buffer, e.dataLength);
        if (crc != e.dataCrc) {
            Logger.verbose(">>>>> data CRC8 do not match! " + crc + ", " + e.recordCrc);
            return null;
        }

        ChatMessage message = new ChatMessage();
        int curr = 0;

        // timestamp, 8 bytes
        message.sendTime = IoUtils.readLong(buffer, curr);
        curr += 8;

        // uid, 4 bytes
        message.uid = IoUtils.readInt(buffer, curr);
        curr += 4;

        // primaryExtra, [1-byte length] + data
        int length = IoUtils.readUnsignedByte(buffer, curr++);
        if (length > 0) {
            message.primaryExtra = IoUtils.decodeUtf8(buffer, curr, length);
            curr += length;
        }

        // secondaryExtra, [1-byte length] + data
        length = IoUtils.readUnsignedByte(buffer, curr++);
        if (length > 0) {
            message.secondaryExtra = IoUtils.decodeUtf8(buffer, curr, length);
            curr += length;
        }

        // content, [2-byte length] + data
        length = IoUtils.readUnsignedShortAt(buffer, curr);
        curr += 2;
        if (length > 0) {
            message.content = IoUtils.decodeUtf8(buffer, curr, length);
            curr += length;
        }

        return message;
    }

    public void close() {
        IoUtils.closeQuietly(raf);
    }

    public void deleteFile() {
        close();
        file.delete();
    }
}
