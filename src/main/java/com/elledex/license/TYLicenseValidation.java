/*
 * Checks licenses made by TYLicenseGenerator, choosing the 32- or 40-character format by length.
 * The date ciphertext sits at a fixed offset, and its second-stage key depends only on the user ID
 * and building ID, so the expiry can be recovered first by calling encryptString again with each
 * key in reverse order. checkValidity rejects a date that cannot be recovered or has passed. It
 * then rebuilds the whole expected license from the recovered ciphertext and requires an exact
 * match.
 */
package com.elledex.license;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TYLicenseValidation {

	/**
	 * Command-line round trip: args are the user ID, building ID and yyyyMMdd date. It generates a
	 * 40-character license, validates it at once and prints the length, the license and the
	 * result.
	 */
	public static void main(String[] args) {
		String userID = args[0];
		String buildingID = args[1];
		String date = args[2];
		String license = TYLicenseGenerator.generateBase64License40(userID, buildingID, date);
		System.out.println("license: " + license.length());

		boolean isValid = checkValidity(userID, license, buildingID);

		System.out.println(userID + ": " + license);
		System.out.println(isValid + "");

	}

	/**
	 * The expiry check trusts the license's own date part; the later full comparison confirms that
	 * this date agrees with the rest of the license.
	 */
	public static boolean checkValidity(String userID, String license, String buildingID) {
		if (license == null) {

			return false;
		}

		Date expiredDate = evaluateLicense(userID, license, buildingID);

		if (expiredDate == null) {
			return false;
		}

		// A yyyyMMdd value parses to local midnight at the start of that day, so a license stops
		// passing as soon as its expiry day begins.
		Date now = new Date();
		boolean isInvalid = now.after(expiredDate);
		if (isInvalid) {
			System.out.println("License Expired");
			return false;
		}

		if (license.length() == 32) {
			return checkValidityForLicense32(userID, license, buildingID);
		} else if(license.length() == 40){
			return checkValidityForBase64License40(userID, license, buildingID);
		}

		return false;
	}

	/**
	 * Returns null for a null license, any length other than 32 or 40, a user ID that is too short
	 * (the getters then return ""), or a parse failure, which is printed and leaves date null.
	 */
	static Date evaluateLicense(String userID, String license, String buildingID) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String expiredDate = null;
		if (license == null) {
			return null;
		}

		if (license.length() == 32) {
			expiredDate = getExpiredDateForLicense32(userID, license, buildingID);
		} else if(license.length() == 40){
			expiredDate = getExpiredDateForBase64License40(userID, license, buildingID);
		}

		if (expiredDate == null || expiredDate.length() == 0) {
			return null;
		} else {
			Date date = null;
			try {
				date = dateFormat.parse(expiredDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return date;
		}

	}

	/**
	 * The 12-character slice can carry at most 9 decoded bytes, so the encoded date ciphertext
	 * must fit within that.
	 */
	public static String getExpiredDateForBase64License40(String userID, String license, String buildingID) {
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID.");
			return "";
		}

		String key1 = userID.substring(2, 10);
		String key2 = userID.substring(10, 18);

		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		// This reverses the generator's steps in the opposite order: restore the Base64
		// characters, decode, undo the building-hash key, then undo key2.
		String basedEncryptedExpireDate = license.substring(20, 32);
		basedEncryptedExpireDate = basedEncryptedExpireDate.replace("#", "=");
		basedEncryptedExpireDate = basedEncryptedExpireDate.replace(":", "/");
		
		String encryptedExpiredDate = TYEncryption.encryptString(TYBase64Encoding.decodeStringForString(basedEncryptedExpireDate), md5ForBuildingID);
		String originalExpiredDate = TYEncryption.encryptString(encryptedExpiredDate, key2);

		return originalExpiredDate;

	}
	/**
	 * The comparison covers all 40 characters, so the hash ends and the building part must match
	 * what the generator would produce for this user ID, building prefix and recovered date.
	 */
	public static boolean checkValidityForBase64License40(String userID, String license, String buildingID) {
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID.");
			return false;
		}

		String key1 = userID.substring(2, 10);
		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		String basedEncryptedExpireDate = license.substring(20, 32);
		basedEncryptedExpireDate = basedEncryptedExpireDate.replace("#", "=");
		basedEncryptedExpireDate = basedEncryptedExpireDate.replace(":", "/");
		String encryptedExpiredDate = TYEncryption.encryptString(TYBase64Encoding.decodeStringForString(basedEncryptedExpireDate), md5ForBuildingID);

		String expectedOriginalMD5 = "MAP" + encryptedBuildingID + encryptedExpiredDate;
		String expectedMD5String = TYMD5Utils.getMD5String(expectedOriginalMD5);

		String expectedEncryptedBuildingID = TYEncryption.encryptString(encryptedBuildingID, md5ForBuildingID);
		String expectedBasedEncryptedBuildingID = TYBase64Encoding.encodeStringForString(expectedEncryptedBuildingID);
		expectedBasedEncryptedBuildingID = expectedBasedEncryptedBuildingID.replace("/", ":");
		expectedBasedEncryptedBuildingID = expectedBasedEncryptedBuildingID.replace("=", "#");

		// Re-encrypting the recovered ciphertext with the same key should reproduce the decoded
		// date part, which closes the round trip.
		String expectedEncryptedExpireDate = TYEncryption.encryptString(encryptedExpiredDate, md5ForBuildingID);
		String expectedBasedEncryptedExpireDate = TYBase64Encoding.encodeStringForString(expectedEncryptedExpireDate);
		expectedBasedEncryptedExpireDate = expectedBasedEncryptedExpireDate.replace("/", ":");
		expectedBasedEncryptedExpireDate = expectedBasedEncryptedExpireDate.replace("=", "#");

		String expectedLicense = expectedMD5String.substring(0, 8) + expectedBasedEncryptedBuildingID.substring(0, 12) + expectedBasedEncryptedExpireDate.substring(0, 12) + expectedMD5String.substring(24, 32);

		if (expectedLicense.equals(license)) {
			return true;
		}

		return false;
	}

	/**
	 * In the 32-character form, the date ciphertext is characters 16–23 with no Base64 step; it is
	 * undone with the building-hash key and then with key2.
	 */
	public static String getExpiredDateForLicense32(String userID, String license, String buildingID) {
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID.");
			return "";
		}

		String key1 = userID.substring(2, 10);
		String key2 = userID.substring(10, 18);

		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		String encryptedExpiredDate = TYEncryption.encryptString(license.substring(16, 24), md5ForBuildingID);
		String originalExpiredDate = TYEncryption.encryptString(encryptedExpiredDate, key2);

		return originalExpiredDate;

	}

	public static boolean checkValidityForLicense32(String userID, String license, String buildingID) {
		if (userID == null || userID.length() < 18) {
			System.out.println("Invalid UserID.");
			return false;
		}

		String key1 = userID.substring(2, 10);
		String encryptedBuildingID = TYEncryption.encryptString(buildingID.substring(0, 8), key1);
		String md5ForBuildingID = TYMD5Utils.getMD5String(encryptedBuildingID);

		String encryptedExpiredDate = TYEncryption.encryptString(license.substring(16, 24), md5ForBuildingID);

		String expectedOriginalMD5 = "MAP" + encryptedBuildingID + encryptedExpiredDate;
		String expectedMD5String = TYMD5Utils.getMD5String(expectedOriginalMD5);

		// The middle parts are raw ciphertexts concatenated without encoding, matching
		// generateLicense32.
		String expectedLicense = expectedMD5String.substring(0, 8) + TYEncryption.encryptString(encryptedBuildingID, md5ForBuildingID) + TYEncryption.encryptString(encryptedExpiredDate, md5ForBuildingID) + expectedMD5String.substring(24, 32);

		if (expectedLicense.equals(license)) {
			return true;
		}

		return false;
	}
}
