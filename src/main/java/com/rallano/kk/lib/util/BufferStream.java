/*
 * ByteArrayOutputStream whose getBuffer returns the live internal array, which may be longer than
 * size(), so read only size() bytes.
 */
package com.rallano.kk.lib.util;

import java.io.ByteArrayOutputStream;

/**
 * 简单封装 <code>ByteArrayOutputStream</code>
 */
public class BufferStream extends ByteArrayOutputStream {

	public BufferStream() {
		super();
	}

	public BufferStream( int size ) {
		super(size);
	}

	/**
	 * 返回底层 buffer字节数组
	 */
	public byte[] getBuffer() {
		return buf;
	}
}
