/*
 * Checks TYLicenseGenerator output by its length and by passing it back to
 * TYLicenseValidation.checkValidity with the same user and building. generateLicense gives 40
 * characters, generateLicense32 gives 32, and bad input yields null.
 */
package com.elledex.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TYLicenseGeneratorTest {
	static final String USER = "01ABCDEFGH12345678";
	static final String BUILDING = "B0000001";

	@Test
	public void generateLicenseMakesValid40CharacterKey() {
		// A far-future date keeps the key unexpired whenever the test runs.
		String license = TYLicenseGenerator.generateLicense(USER, BUILDING, "20991231");
		assertEquals(40, license.length());
		assertTrue(TYLicenseValidation.checkValidity(USER, license, BUILDING));
	}

	@Test
	public void generateLicenseRefusesShortUserIDAndBadDate() {
		// This user ID is one character shorter than USER's 18, so generation returns null.
		assertNull(TYLicenseGenerator.generateLicense("01ABCDEFGH1234567", BUILDING, "20991231"));
		assertNull(TYLicenseGenerator.generateLicense(USER, BUILDING, "tomorrow"));
	}

	@Test
	public void generateLicense32MakesValid32CharacterKey() {
		String license = TYLicenseGenerator.generateLicense32(USER, BUILDING, "20991231");
		assertEquals(32, license.length());
		assertTrue(TYLicenseValidation.checkValidity(USER, license, BUILDING));
	}
}
