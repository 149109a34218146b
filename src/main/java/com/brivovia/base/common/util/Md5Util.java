package com.brivovia.base.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper class to encode a string into MD5.
 */
public class Md5Util {
	/**
	 * Encode a string into MD5.
	 * 
	 * @param source
	 *            the string to be MD5 encoded.
	 * @return MD5 encoded string. Throws RuntimeException in case of error.
	 */
	public static String MD5(String source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				if ((b & 0xFF) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 should be supported?", e);
		}
	}

	public static void main(String[] args) {
		System.out.println(MD5("gcmall.appchannelId=9gameimei=imsi=log=错误啦阿拉啊老大算法链接阿三哦打飞机哦阿三进度佛iajsfoisj哦isjovfidjovixjoigregf哦idcnoijoeomac=netType=1versionCode=1versionName=1.0.0someuserniubniuasbceioflslsf"));
	}
}
