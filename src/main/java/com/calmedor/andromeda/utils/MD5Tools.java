package com.calmedor.andromeda.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {
	/**
	 * MD5 of the string's UTF-8 bytes, as 32 lowercase hex digits
	 * @param str
	 * @return
	 */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder result = new StringBuilder();
			for (byte b : digest) {
				result.append(String.format("%02x", b));
			}
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform ships MD5
			throw new IllegalStateException(e);
		}
	}
}
