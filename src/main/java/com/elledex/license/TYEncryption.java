/*
 * Applies a repeating-key XOR to a string, one character at a time.
 */
package com.elledex.license;

public class TYEncryption {
	// XOR with the key, so the same call encrypts and decrypts; length and ASCII are kept.
	public static String encryptString(String str, String key) {
		StringBuilder result = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			// The key repeats: with a 3-character key, index 4 uses key.charAt(1).
			result.append((char) (str.charAt(i) ^ key.charAt(i % key.length())));
		}
		return result.toString();
	}
}
