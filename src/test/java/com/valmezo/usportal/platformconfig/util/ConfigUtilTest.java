/*
 * Checks typed reads from ConfigUtil.map. Present values are parsed, and absent keys use the given
 * default string. An unparsable value or a null default reads as 0.
 */
package com.valmezo.usportal.platformconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigUtilTest {

	@Test
	public void typedReads() {
		ConfigUtil.map.put("size", "12");
		ConfigUtil.map.put("rate", "0.5");
		ConfigUtil.map.put("on", "true");
		ConfigUtil.map.put("bad", "x");

		assertEquals(12, ConfigUtil.getInt("size", "1"));
		assertEquals(0.5, ConfigUtil.getDouble("rate", "1"), 0);
		assertTrue(ConfigUtil.getBoolean("on", "false"));
		assertEquals("d", ConfigUtil.getString("absent", "d"));
		assertEquals(7, ConfigUtil.getInt("absent", "7"));
		assertFalse(ConfigUtil.getBoolean("absent", "false"));
		// Because "bad" is present, the default 1 is not used, and the failed parse of "x" gives
		// 0.
		assertEquals(0, ConfigUtil.getInt("bad", "1"));
		assertEquals(0, ConfigUtil.getDouble("absent", null), 0);
	}
}
