/*
 * Checks that TYBase64Encoding decoding undoes encoding, both for raw bytes and for its
 * string-to-string form.
 */
package com.elledex.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TYBase64EncodingTest {
	@Test
	public void encodingGivesBackWhatWentIn() {
		// Zero, a negative byte and 0x7f cover edge and sign-bit values.
		byte[] bytes = { 0, 1, (byte) 0xfe, 0x7f, 42 };
		assertArrayEquals(bytes, TYBase64Encoding.decodeString(TYBase64Encoding.encodeBytes(bytes)));
		assertEquals("B0000001/20991231", TYBase64Encoding.decodeStringForString(TYBase64Encoding.encodeStringForString("B0000001/20991231")));
	}
}
