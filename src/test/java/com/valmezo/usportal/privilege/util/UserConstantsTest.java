/*
 * Checks that code "1" returns TYPE1 or NORMAL, and that an unknown code such as "9" returns null.
 */
package com.valmezo.usportal.privilege.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UserConstantsTest {

	@Test
	public void lookupByCode() {
		assertEquals(UserTypeConstants.TYPE1, UserTypeConstants.getEnum("1"));
		assertNull(UserTypeConstants.getEnum("9"));
		assertEquals(UserStatusConstants.NORMAL, UserStatusConstants.getEnum("1"));
		assertNull(UserStatusConstants.getEnum("9"));
	}
}
