/*
 * Checks AjaxParameters' filtering and removal rules. Empty or null string values and empty keys
 * are dropped, numbers are stored as their decimal text, remove takes out only the first entry for
 * a key, and addAll copies through the same filtering.
 */
package com.calmedor.andromeda.net.ajax;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjaxParametersTest {

	@Test
	public void addDropsEmptyStringsButKeepsNumbers() {
		AjaxParameters params = new AjaxParameters();
		params.add("empty", "");
		params.add("none", (String) null);
		params.add("", "no key");
		params.add("name", "kim");
		params.add("age", 30);
		params.add("id", 7L);
		params.add("score", 1.5);
		// Only four of the seven adds survive; values come back as strings both by key and by
		// index, so index 3 gives "1.5".
		assertEquals(Arrays.asList("name", "age", "id", "score"), params.getKeys());
		assertEquals("30", params.getValue("age"));
		assertEquals("1.5", params.getValue(3));
	}

	@Test
	public void removeDropsFirstMatchOnlyAndAddAllDropsEmpty() {
		AjaxParameters params = new AjaxParameters();
		params.add("tag", "a");
		params.add("tag", "b");
		params.add("", 5);
		params.remove("tag");
		// remove dropped only the first "tag"; a size of 2 shows add kept the number 5 under an
		// empty key.
		assertEquals("b", params.getValue("tag"));
		assertEquals(2, params.size());

		AjaxParameters copy = new AjaxParameters();
		copy.addAll(params);
		// addAll left out the empty-key entry that add had kept, so only "tag" is copied.
		assertEquals(Arrays.asList("tag"), copy.getKeys());
		assertEquals("b", copy.getValue(0));
	}
}
