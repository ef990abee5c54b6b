/*
 * Tests TYLicenseValidation against keys made by TYLicenseGenerator. It covers refusal of expired,
 * mismatched, altered and null keys, recovery of the expiry date from both key formats, and what
 * main prints. Console text is captured by printed, which swaps System.out for a buffer around a
 * Runnable and restores it even if the Runnable throws.
 */
package com.elledex.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TYLicenseValidationTest {
	static final String USER = "01ABCDEFGH12345678";
	static final String BUILDING = "B0000001";

	static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			// Restoring in finally keeps a failed assertion from leaving later output going into
			// the buffer.
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void checkValidityRefusesExpiredForeignChangedAndNullKeys() {
		String expired = TYLicenseGenerator.generateLicense32(USER, BUILDING, "20200101");
		// The assertFalse runs inside printed, so the "License Expired" message that checkValidity
		// prints is captured and checked.
		assertTrue(printed(() -> assertFalse(TYLicenseValidation.checkValidity(USER, expired, BUILDING))).contains("License Expired"));

		String license = TYLicenseGenerator.generateLicense(USER, BUILDING, "20991231");
		assertFalse(TYLicenseValidation.checkValidity(USER, license, "B0000002"));
		assertFalse(TYLicenseValidation.checkValidity("01ABCDEFGH1234567", license, BUILDING));
		// Changes only the first character, to b if it was a and to a otherwise, so the key always
		// differs.
		String changed = (license.charAt(0) == 'a' ? 'b' : 'a') + license.substring(1);
		assertFalse(TYLicenseValidation.checkValidity(USER, changed, BUILDING));
		assertFalse(TYLicenseValidation.checkValidity(USER, null, BUILDING));
	}

	@Test
	public void getExpiredDateGivesBackTheKeysDate() {
		String license40 = TYLicenseGenerator.generateLicense(USER, BUILDING, "20991231");
		assertEquals("20991231", TYLicenseValidation.getExpiredDateForBase64License40(USER, license40, BUILDING));
		String license32 = TYLicenseGenerator.generateLicense32(USER, BUILDING, "20991231");
		assertEquals("20991231", TYLicenseValidation.getExpiredDateForLicense32(USER, license32, BUILDING));
	}

	@Test
	public void mainPrintsKeyLengthAndValidity() {
		String valid = printed(() -> TYLicenseValidation.main(new String[] { USER, BUILDING, "20991231" }));
		assertTrue(valid.contains("license: 40"));
		assertTrue(valid.contains(USER + ": " + TYLicenseGenerator.generateLicense(USER, BUILDING, "20991231")));
		// The validity result is the last thing main prints, so a 2099 date ends in true and a
		// 2020 date in false.
		assertTrue(valid.trim().endsWith("true"));

		String past = printed(() -> TYLicenseValidation.main(new String[] { USER, BUILDING, "20200101" }));
		assertTrue(past.contains("License Expired"));
		assertTrue(past.trim().endsWith("false"));
	}
}
