/*
 * Builds license strings from a user ID, a building ID and a yyyyMMdd expiry date, in either a
 * 40-character Base64 form or a 32-character raw form. Both forms split the user ID into two
 * 8-character keys and encrypt the first 8 characters of the building ID with one key and the date
 * with the other. They then hash "MAP" plus both ciphertexts with MD5 and place the encrypted
 * parts between the first and last 8 hex characters of that hash. TYLicenseValidation repeats
 * these exact steps, so any change to the layout must be made in both classes.
 */
package com.elledex.license;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TYLicenseGenerator {

	static final String TAG = TYLicenseGenerator.class.getSimpleName();
	/**
	 * Only generateLicense reads this mutable flag; validation picks the format by license length
	 * instead.
	 */
	static boolean useBase64License = true;

	public static String generateLicense(String userID, String buildingID, String expiredDate) {
		if (useBase64License) {
			return generateBase64License40(userID, buildingID, expiredDate);
		} else {
			return generateLicense32(userID, buildingID, expiredDate);
		}
	}

	public static String generateBase64License40(String userID, String buildingID, String expiredDate) {
		// The keys are sliced up to index 18, so shorter IDs are rejected here with null rather
		// than failing later in substring.
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID");
			return null;
		}

		if (expiredDate == null) {
			System.out.println("Expired Date Cannot be nil.");
			return null;
		} else {
			// The date is parsed only to reject bad input, and the original string is what gets
			// encrypted; the default lenient parser rolls out-of-range fields such as month 13
			// over instead of failing.
			DateFormat format = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = format.parse(expiredDate);
				System.out.println(date.toString());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}

		// For an 18-character ID, key1 is indexes 2–9 and key2 is indexes 10–17; the first two
		// characters never affect the license.
		String key1 = userID.substring(2, 10);
		String key2 = userID.substring(10, 18);

		// Only the first 8 characters of the building ID count, so IDs that share that prefix
		// produce the same license.
		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String encryptedExpiredDate = TYEncryption.encryptString(expiredDate, key2);

		// This hash is the second-stage key for both middle parts, and validation can rebuild it
		// from the user ID and building ID alone.
		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		String originalMD5 = String.format("MAP%s%s", encryptedBuildingID, encryptedExpiredDate);

		String md5String = TYMD5Utils.getMD5String(originalMD5);

		// Base64 "/" and "=" are swapped for ":" and "#", and validation undoes exactly this swap
		// before decoding.
		String basedEncryptedBuildingID = TYBase64Encoding.encodeStringForString(TYEncryption.encryptString(encryptedBuildingID, md5ForBuildingID));
		basedEncryptedBuildingID = basedEncryptedBuildingID.replace("/", ":");
		basedEncryptedBuildingID = basedEncryptedBuildingID.replace("=", "#");

		String basedEncrptedExpiredDate = TYBase64Encoding.encodeStringForString(TYEncryption.encryptString(encryptedExpiredDate, md5ForBuildingID));
		basedEncrptedExpiredDate = basedEncrptedExpiredDate.replace("/", ":");
		basedEncrptedExpiredDate = basedEncrptedExpiredDate.replace("=", "#");

		// Layout: characters 0–7 are the hash head, 8–19 the building part, 20–31 the date part
		// and 32–39 the hash tail. Taking 12 characters also drops the newline that DEFAULT
		// encoding appends.
		String license = String.format("%s%s%s%s", md5String.substring(0, 8), basedEncryptedBuildingID.substring(0, 12), basedEncrptedExpiredDate.substring(0, 12), md5String.substring(24, 32));

		return license;
	}

	public static String generateLicense32(String userID, String buildingID, String expiredDate) {
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID");
			return null;
		}

		if (expiredDate == null) {
			System.out.println("Expired Date Cannot be nil.");
			return null;
		} else {
			DateFormat format = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = format.parse(expiredDate);
				System.out.println(date.toString());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}

		String key1 = userID.substring(2, 10);
		String key2 = userID.substring(10, 18);

		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String encryptedExpiredDate = TYEncryption.encryptString(expiredDate, key2);

		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		String originalMD5 = String.format("MAP%s%s", encryptedBuildingID, encryptedExpiredDate);
		String md5String = TYMD5Utils.getMD5String(originalMD5);
		// Validation reads the date ciphertext from characters 16–23, so each encrypted middle
		// part must be 8 characters long for a 32-character license.
		String license = String.format("%s%s%s%s", md5String.substring(0, 8), TYEncryption.encryptString(encryptedBuildingID, md5ForBuildingID), TYEncryption.encryptString(encryptedExpiredDate, md5ForBuildingID), md5String.substring(24, 32));
		return license;
	}

}
