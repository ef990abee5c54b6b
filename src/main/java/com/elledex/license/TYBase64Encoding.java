/*
 * Wraps Android Base64 with DEFAULT flags, converting bytes or strings to and from Base64 text;
 * the string variants use the platform default charset.
 */
package com.elledex.license;

import android.util.Base64;

public class TYBase64Encoding {
	public static String encodeBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	public static byte[] decodeString(String encodedString) {
		return Base64.decode(encodedString, Base64.DEFAULT);
	}
	
	public static String encodeStringForString(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}
	
	public static String decodeStringForString(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT));
	}
}
