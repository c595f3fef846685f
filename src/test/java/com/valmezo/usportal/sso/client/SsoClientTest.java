/*
 * Tests SsoClient against the shared local portal. login stores the returned user and session key
 * in the request's session. logout ends that key at the portal, and hasPrivilege maps a URL to a
 * result code.
 */
package com.valmezo.usportal.sso.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmezo.usportal.PortalTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SsoClientTest extends PortalTestBase {

	@Test
	public void loginChecksUserAndPassword() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertTrue(SsoClient.login("admin", "admin123", "demo", request));
		assertEquals("admin", SsoClient.getLoginUser(request).getLoginName());
		assertEquals("0", SsoClient.getLoginUser(request).getUserType());
		// The portal issues a UUID with its dashes removed, hence 32 hex characters.
		assertEquals(32, SsoClient.getSessionKey(request).length());

		MockHttpServletRequest wrong = new MockHttpServletRequest();
		assertFalse(SsoClient.login("admin", "wrong", "demo", wrong));
		// A blank password is refused as well, and failed logins leave no user in the session.
		assertFalse(SsoClient.login("admin", " ", "demo", wrong));
		assertNull(SsoClient.getLoginUser(wrong));
	}

	@Test
	public void logoutEndsThePortalSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Logout before any login returns false.
		assertFalse(SsoClient.logout(request));
		SsoClient.login("sp", "sp123", "demo", request);
		String sessionKey = SsoClient.getSessionKey(request);

		assertTrue(SsoClient.logout(request));
		assertFalse(SsoClient.isHasLogin(request));
		// After logout the portal no longer knows the old key, so a platform switch with it fails.
		assertFalse(SsoClient.platformSwitch(sessionKey, "demo", new MockHttpServletRequest()));
	}

	@Test
	public void hasPrivilegeCodes() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Without a login the code is -1.
		assertEquals(-1, SsoClient.hasPrivilege("/admin", request));
		SsoClient.login("admin", "admin123", "demo", request);
		// With admin logged in, /admin gives 0, index.jsp gives 1 and secret.jsp gives 2. These
		// codes come from admin's permissions for demo in the portal data.
		assertEquals(0, SsoClient.hasPrivilege("/admin", request));
		assertEquals(1, SsoClient.hasPrivilege("/admin/index.jsp", request));
		assertEquals(2, SsoClient.hasPrivilege("/admin/secret.jsp", request));
	}
}
