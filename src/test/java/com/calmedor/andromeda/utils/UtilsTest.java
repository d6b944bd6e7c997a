/*
 * Checks the licence helpers and two emptiness checks as plain JUnit, without Robolectric. A sign
 * made from a length, a start date and a device id verifies only when all three match, and the
 * last-check sign verifies only for the number it was made from. A LicenceFileWrap written to a
 * file reads back the same length, start and sign.
 */
package com.calmedor.andromeda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void signVerifiesOnlyForItsOwnValues() {
		Date start = new Date(0);
		String sign = LicenceTools.makeSignString(12, start, "device-1");
		assertTrue(LicenceTools.verifySign(12, start, "device-1", sign));
		assertFalse(LicenceTools.verifySign(6, start, "device-1", sign));
		// Moving the start by two days, 2 × 86400000 ms, is enough to break the sign.
		assertFalse(LicenceTools.verifySign(12, new Date(2 * 86400000L), "device-1", sign));
		assertFalse(LicenceTools.verifySign(12, start, "device-2", sign));

		// ten MD5 rounds of "$$$12345$$$"
		assertEquals("32575aa06443591705fcf53f93b0b17d", LicenceTools.makeLastCheckLongSign(12345));
		assertTrue(LicenceTools.verifyLastCheckLong(12345, "32575aa06443591705fcf53f93b0b17d"));
		// Changing the number by one makes the same sign fail.
		assertFalse(LicenceTools.verifyLastCheckLong(12346, "32575aa06443591705fcf53f93b0b17d"));
	}

	@Test
	public void licenceFileReadsBackWhatWasWritten() throws Exception {
		// The file takes LicenceTools' extension, as a stored licence file would.
		File file = tmp.newFile("app." + LicenceTools.EXT_NAME);
		new LicenceFileWrap(12, 1700000000000L, "abc123").writeToFile(file);
		LicenceFileWrap read = new LicenceFileWrap(file);
		assertEquals(12, read.length);
		assertEquals(1700000000000L, read.start);
		assertEquals("abc123", read.sign);
	}

	@Test
	public void isEmptyForNullAndEmptyOnly() {
		// Null and empty both count as empty, for lists and for strings alike.
		assertTrue(ListTools.isEmpty(null));
		assertTrue(ListTools.isEmpty(Collections.emptyList()));
		assertFalse(ListTools.isEmpty(Arrays.asList("a")));
		assertTrue(StringTools.isEmpty(null));
		assertTrue(StringTools.isEmpty(""));
		assertFalse(StringTools.isEmpty("a"));
	}
}
