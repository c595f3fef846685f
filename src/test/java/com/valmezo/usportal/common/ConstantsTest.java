/*
 * Checks that Constants.SUCCESS is written as JSON with success true and a null msg.
 */
package com.valmezo.usportal.common;

import static org.junit.Assert.assertEquals;

import com.valmezo.xframe.utils.JsonUtils;

import org.junit.Test;

public class ConstantsTest {

	@Test
	public void successWrittenAsJson() throws Exception {
		assertEquals("{\"success\":true,\"msg\":null}", JsonUtils.toJson(Constants.SUCCESS));
	}
}
