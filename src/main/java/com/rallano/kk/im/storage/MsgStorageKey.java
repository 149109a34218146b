/*
 * Key made of two ints and created through of(); equals and hashCode compare both fields. For
 * example, (1,2) and (2,1) share hash 3 but are not equal.
 */
package com.rallano.kk.im.storage;

import java.io.Serializable;

/**
 * 消息存储的key
 *
 */
public class MsgStorageKey implements Serializable {

	public int major, minor;

	private MsgStorageKey(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public static final MsgStorageKey of(int major, int minor) {
		return new MsgStorageKey(major, minor);
	}

	@Override
	public boolean equals(Object o) {
		MsgStorageKey k = (MsgStorageKey) o;
		return major == k.major && minor == k.minor;
	}

	@Override
	public String toString() {
		// Digits are joined with no separator, so (1,23) and (12,3) both print "123".
		return String.valueOf(major) + minor;
	}

	@Override
	public int hashCode() {
		return major ^ minor;
	}
}
