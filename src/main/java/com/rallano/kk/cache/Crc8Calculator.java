/*
 * Process-wide CRC-8 helper around one Crc8 engine that every method resets before use. Because
 * that engine state is shared, calls must not overlap.
 */
package com.rallano.kk.cache;

import com.rallano.kk.utils.Crc8;

public class Crc8Calculator {

    private static Crc8Calculator instance;
    private Crc8 engine;

    private Crc8Calculator() { }

    public static Crc8Calculator getInstance() {
        if (instance == null) {
            instance = new Crc8Calculator();
            instance.engine = new Crc8();
        }
        return instance;
    }

    /**
     * 计算缓冲区前length个字节的CRC8，MessageDataFile、MessageIndexFile都会调用
     */
    public byte computeCrc8(byte[] buf, int length) {
        engine.reset();
        engine.update(buf, 0, length);
        return engine.getValue();
    }

    /**
     * 计算索引记录（不含recordCrc）的CRC8
     */
    public byte computeIndexCrc8(MessageIndexEntry e) {
        // The timestamp is cast to int because the index stores only 4 bytes of it, so an entry
        // read back from disk hashes the same as when it was written.
        engine.reset();
        engine.update((int)e.timestamp);
        engine.updateByte(e.dataCrc);
        engine.update(e.dataOffset);
        engine.updateShort((short)e.dataLength);
        return engine.getValue();
    }
}
