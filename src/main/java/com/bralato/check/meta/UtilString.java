/*
 * Treats null and zero-length strings as empty; whitespace counts as content.
 */
package com.bralato.check.meta;

public class UtilString {

	/**
	 * 字符串为null或空串时返回true
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
