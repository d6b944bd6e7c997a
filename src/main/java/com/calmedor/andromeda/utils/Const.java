/*
 * Shared constants: byte sizes, SIZE_M = 1024 * 1024 = 1048576, and a date-time pattern.
 */
package com.calmedor.andromeda.utils;

public interface Const {
	int SIZE_K = 1024;
	int SIZE_M = SIZE_K * SIZE_K;
	String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
