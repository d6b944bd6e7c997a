/*
 * Treats null and zero-length strings alike as empty; whitespace still counts.
 */
package com.calmedor.andromeda.utils;

public class StringTools {
	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}
}
