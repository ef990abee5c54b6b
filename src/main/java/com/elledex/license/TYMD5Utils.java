/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.elledex.license;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TYMD5Utils {
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Negative bytes print unsigned and padded: -2 gives fe, and 10 gives 0a.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
