/*
 * Hashes text encoded as UTF-8 with MD5 and writes the 16 digest bytes as 32 lowercase hex
 * characters.
 */
package com.melvevo.union.util;

import java.security.MessageDigest;

public class MD5 {
	/**
	 * 文本(UTF-8)的MD5，32位小写十六进制
	 */
	public static String encodeMD5Hex(String text) {
		try {
			byte[] bs = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bs)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
