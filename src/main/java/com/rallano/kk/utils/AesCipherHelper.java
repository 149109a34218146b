/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and passes ciphertext
 * around as Android Base64 text. Each public call turns the key string into a 16-byte AES key
 * through generateKey, then hands the bytes to encryptBytes or decryptBytes. The one-argument
 * overloads supply the built-in default key. Key and IV are derived the same way in both
 * directions, so text from encrypt comes back through decrypt only with the same key string.
 */
package com.rallano.kk.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES加密、解密工具类
 */
public class AesCipherHelper {
	/**
	 * AES加密使用的默认秘钥
	 */
	private static final String DEFAULT_AES_KEY = "YOUR_AES_KEY";

	/**
	 * <p>
	 * 使用默认AES秘钥({@link #DEFAULT_AES_KEY})对数据加密
	 * </p>
	 */
	public static String encrypt(String src) {
		return encrypt(DEFAULT_AES_KEY, src);
	}

	/**
	 * <p>
	 * 使用默认AES秘钥({@link #DEFAULT_AES_KEY})对数据解密
	 * <p>
	 */
	public static String decrypt(String src) {
		return decrypt(DEFAULT_AES_KEY, src);
	}

	/**
	 * 加密文本
	 */
	public static String encrypt(String key, String clear) {
		byte[] encrypted = null;
		try {
			// key.getBytes() and clear.getBytes() use the platform default charset, so both sides
			// must share that charset for the same key and text to give the same bytes.
			byte[] raw = generateKey(key.getBytes());
			encrypted = encryptBytes(raw, clear.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Base64.DEFAULT wraps long output into lines and ends it with a newline; decrypt reads it
		// back with the same flag.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	/**
	 * 解密
	 */
	public static String decrypt(String key, String encrypted) {
		String clear = null;
		// Any failure in Base64 decoding, key setup or the padding check is caught below and
		// leaves clear null, so callers get null rather than an exception.
		try {
			byte[] raw = generateKey(key.getBytes());
			byte[] origin_encrypted = Base64.decode(encrypted,
					Base64.DEFAULT);
			byte[] decrypted = decryptBytes(raw, origin_encrypted);
			clear = new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clear;
	}

	/**
	 * 获得AES秘钥
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// SHA-256 yields 32 bytes and only the first 16 are kept, giving an AES-128 key. Any key
		// string, for example "abc", therefore maps to one fixed 16-byte key.
		return Arrays.copyOf(md.digest(seed), 16);
	}

	/**
	 * 指定秘钥，加密字节流
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] encryptBytes(byte[] key, byte[] clear)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is a new array sized to the cipher block (16 bytes for AES) and is built
		// identically in decryptBytes, so both directions agree. PKCS5 padding rounds the output
		// up to the next full block: 5 input bytes give 16, and 16 give 32.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		return cipher.doFinal(clear);
	}

	/**
	 * 指定秘钥，解密
	 * 
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] decryptBytes(byte[] key, byte[] encrypted)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		// doFinal checks the padding, so a wrong key or altered input usually ends in
		// BadPaddingException, which decrypt catches.
		return cipher.doFinal(encrypted);
	}
}
