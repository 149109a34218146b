/*
 * Pairs a stat file with its own lock object and CRC8 codec. Writers and the uploader synchronize
 * on the lock around file changes. When enabled is true, the uploader calls
 * CoreApi.reInitNetworkStatFile after renaming the file.
 */
package com.rallano.kk.service.stat;

import com.rallano.kk.utils.Crc8;

import java.io.File;

/**
 * 对应每个统计文件的实体类
 *
 */
public class StatFile {

    private File file;
    private Object lock;
    /**
     * Stateful codec: callers reset it before computing each checksum.
     */
    private Crc8 codec;
    private boolean enabled;

    
    public StatFile(File mFile) {
		super();
		file = mFile;
		lock = new Object();
		codec = new Crc8();
	}

	public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean mEnabled) {
        enabled = mEnabled;
    }

    public File getFile() {
        return file;
    }

    public Object getLock() {
        return lock;
    }

    public Crc8 getCodec() {
        return codec;
    }
    
    
}
