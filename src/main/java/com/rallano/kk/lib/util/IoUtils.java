/*
 * Static helpers for whole-file reads and writes, stream copying, and big-endian packing and
 * unpacking of fixed-width integers in byte arrays. The file and stream helpers catch and print
 * IOException instead of throwing it, while the DataInput readers let it propagate. The array
 * writers and readers touch 1, 2, 4 or 8 bytes from the given offset, most significant byte first,
 * so each writeX pairs with its readX.
 */
package com.rallano.kk.lib.util;

import java.io.Closeable;
import java.io.DataInput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {
	/**
	 * Null is ignored and a failing close is only printed, never thrown, so it fits in finally
	 * blocks.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeBytes(byte[] data, File dst) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dst);
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * Returns null for a missing or empty file. The length is cast to int, so the whole file must
	 * fit in one array.
	 */
	public static byte[] readBytes(File src) {
		if (!src.exists() || src.length() == 0) {
			return null;
		}

		final int totalLen = (int) src.length();
		byte[] bytes = new byte[totalLen];

		InputStream is = null;
		try {
			is = new FileInputStream(src);
			int count = 0;
			// One read may return fewer bytes than asked for, so reading repeats until the array
			// is full.
			while (count < totalLen) {
				count += is.read(bytes, count, totalLen - count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}

		return bytes;
	}

	/**
	 * Copies in 4196-byte chunks until end of stream. Neither stream is closed here. Returns false
	 * on the first IOException, by which time part of the data may already be written.
	 */
	public static boolean copyStream(InputStream is, OutputStream os) {
		try {
			byte[] buf = new byte[4196];
			int size = -1;
			while ((size = is.read(buf)) != -1) {
				os.write(buf, 0, size);
			}

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/** uint16 */
	public static int readUnsignedShort(DataInput input) throws IOException {
		short n = input.readShort();
		// readShort is signed, so the mask maps, for example, -1 to 65535.
		return n & 0xFFFF;
	}

	/** uint32 */
	public static long readUnsignedInt(DataInput input) throws IOException {
		int n = input.readInt();
		// Masking into a long maps, for example, -1 to 4294967295.
		return n & 0xFFFFFFFFL;
	}

	public static void writeByte(int value, byte[] out, int offset) {
		out[offset] = (byte) value;
	}

	public static void copyBytes(byte[] bytes, byte[] out, int offset) {
		System.arraycopy(bytes, 0, out, offset, bytes.length);
	}

	public static void writeShort(short value, byte[] out, int offset) {
		// For example, 0x1234 stores 0x12 and then 0x34.
		out[offset + 0] = (byte) (value >>> 8);
		out[offset + 1] = (byte) value;
	}

	public static void writeInt(int value, byte[] out, int offset) {
		out[offset + 0] = (byte) (value >>> 24);
		out[offset + 1] = (byte) (value >>> 16);
		out[offset + 2] = (byte) (value >>> 8);
		out[offset + 3] = (byte) value;
	}

	public static void writeLong(long value, byte[] out, int offset) {
		// Same layout as writeInt at eight bytes: shift 56 gives the first, most significant byte.
		out[offset + 0] = (byte) (value >>> 56);
		out[offset + 1] = (byte) (value >>> 48);
		out[offset + 2] = (byte) (value >>> 40);
		out[offset + 3] = (byte) (value >>> 32);
		out[offset + 4] = (byte) (value >>> 24);
		out[offset + 5] = (byte) (value >>> 16);
		out[offset + 6] = (byte) (value >>> 8);
		out[offset + 7] = (byte) value;
	}

	public static int readUnsignedByte(byte[] bytes, int offset) {
		return bytes[offset] & 0xff;
	}

	public static int readUnsignedShortAt(byte[] bytes, int offset) {
		// Masks the signed short back into the range 0..65535.
		return readShort(bytes, offset) & 0xFFFF;
	}

	public static short readShort(byte[] bytes, int offset) {
		// Each byte is masked to 0..255 before shifting so that a negative byte's sign does not
		// spread into the high bits. For example, bytes FF 01 give 0xFF01, which casts to the
		// short -255.
		int b1 = (bytes[offset] & 0xff);
		int b2 = (bytes[offset + 1] & 0xff);
		int value = (b1 << 8 | b2 << 0);
		return (short) value;
	}

	public static int readInt(byte[] bytes, int offset) {
		int b1 = (bytes[offset + 0] & 0xff);
		int b2 = (bytes[offset + 1] & 0xff);
		int b3 = (bytes[offset + 2] & 0xff);
		int b4 = (bytes[offset + 3] & 0xff);
		int value = (b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0);

		return value;
	}

	public static long readLong(byte[] bytes, int offset) {
		int high = readInt(bytes, offset);
		int low = readInt(bytes, offset + 4);
		long highValue = high;
		// The low half is masked to unsigned so a negative low int adds rather than subtracts. For
		// example, high 1 and low -1 give 4294967296 + 4294967295.
		long lowValue = (low & 0xFFFFFFFFl);
		long temp = (highValue << 32);

		return temp + lowValue;
	}

	public static String decodeUtf8(byte[] input, int offset, int length)
			throws UnsupportedEncodingException {
		// Throws only if the charset name is unknown. Malformed bytes are replaced, not rejected.
		return new String(input, offset, length, "utf-8");
	}
}
