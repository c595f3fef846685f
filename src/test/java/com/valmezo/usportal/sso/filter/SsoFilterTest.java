/*
 * Runs mock requests through the shared SsoFilter against the local portal. pass() sends one
 * request through the filter, reports whether it reached the chain, and keeps the response for the
 * asserts that follow. The tests cover these cases: answers when not logged in, login by a portal
 * session key given as a request parameter, refusals shaped by the Accept header, URLs that skip
 * the check, and logout at the portal when the session ends.
 */
package com.valmezo.usportal.sso.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmezo.usportal.PortalTestBase;
import com.valmezo.usportal.common.HttpPostUtils;
import com.valmezo.usportal.sso.client.SsoClient;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SsoFilterTest extends PortalTestBase {

	/**
	 * Refusal text for a page without privilege. It is compared exactly, both inside JSON and as
	 * plain text.
	 */
	private static final String DENIED = "您没有相应操作权限,请与管理员联系!";

	private MockHttpServletResponse response;
	private MockFilterChain chain;

	/**
	 * 经过 SsoFilter，返回是否放行
	 */
	private boolean pass(MockHttpServletRequest request) throws Exception {
		response = new MockHttpServletResponse();
		chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// MockFilterChain records a request only when the filter passes it on, so a non-null
		// request means the request went through.
		return chain.getRequest() != null;
	}

	/**
	 * 在门户（platform portal）登录得到的 sessionKey
	 */
	private static String portalSessionKey(String loginName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		// The portal compares the password as an MD5 hex string, so the test hashes it before
		// posting.
		params.put("password", DigestUtils.md5Hex(password));
		params.put("platformId", "portal");
		// A regex pulls the sessionKey out of the JSON reply. On a failed login the reply is {} or
		// "", and it comes back unchanged.
		return HttpPostUtils.httpPost(portalUrl + "/sso/login", params).replaceAll(".*\"sessionKey\":\"(\\w+)\".*", "$1");
	}

	@Test
	public void notLoggedInGetsRedirectScript() throws Exception {
		assertFalse(pass(request("GET", "/admin/index.jsp", "text/html")));
		// A page request gets a script that sends the top window to the login page set in the base
		// class.
		assertTrue(response.getContentAsString().contains("top.location.href=\"/login.jsp\""));
		assertFalse(pass(request("POST", "/admin/save", "application/json")));
		// A JSON request gets the same failure as a success/msg JSON body instead.
		assertEquals("{\"success\":false,\"msg\":\"没有登录或会话过期,请重新登录\"}", response.getContentAsString());
		// Without an Accept header the script answer is given, as for HTML.
		assertFalse(pass(new MockHttpServletRequest("POST", "/admin/save")));
		assertTrue(response.getContentAsString().contains("<script"));
	}

	@Test
	public void sessionKeySwitchesPlatformAndReachesPageThroughParentDirectory() throws Exception {
		String sessionKey = portalSessionKey("admin", "admin123");
		MockHttpServletRequest request = request("GET", "/admin/index.jsp", "text/html");
		request.addParameter("sessionKey", sessionKey);
		// The key was issued for platform portal, yet the filter accepts it here. The same key is
		// then kept in the session, and the demo permissions apply.
		assertTrue(pass(request));
		assertEquals(sessionKey, SsoClient.getSessionKey(request));
		assertEquals(0, SsoClient.hasPrivilege("/admin", request));

		String otherKey = portalSessionKey("sp", "sp123");
		MockHttpServletRequest again = request("GET", "/admin/index.jsp", "text/html");
		// Reusing the first session shows that a new key replaces the logged-in user, here admin
		// by sp.
		again.setSession(request.getSession());
		again.addParameter("sessionKey", otherKey);
		assertTrue(pass(again));
		assertEquals("sp", SsoClient.getLoginUser(again).getLoginName());
	}

	@Test
	public void deniedPageAnsweredAsJsonOrText() throws Exception {
		MockHttpServletRequest login = new MockHttpServletRequest();
		// Logs in for demo through SsoClient; the mock session is then shared with each request
		// below.
		SsoClient.login("admin", "admin123", "demo", login);

		MockHttpServletRequest json = request("GET", "/admin/secret.jsp", "application/json");
		json.setSession(login.getSession());
		assertFalse(pass(json));
		assertEquals("{\"success\":false,\"msg\":\"" + DENIED + "\"}", response.getContentAsString());

		MockHttpServletRequest html = request("GET", "/admin/secret.jsp", "text/html");
		html.setSession(login.getSession());
		assertFalse(pass(html));
		// An HTML request gets the bare message text, with no JSON around it.
		assertEquals(DENIED, response.getContentAsString());
	}

	@Test
	public void ignoredSuffixAndUrlPass() throws Exception {
		// A .css path, the listed /config and the root path pass without a login. The similar
		// suffix .j and the unlisted /log are checked and refused.
		assertTrue(pass(request("GET", "/css/main.css", "text/css")));
		assertTrue(pass(request("POST", "/config", "*/*")));
		assertTrue(pass(request("GET", "/", "text/html")));
		assertFalse(pass(request("GET", "/admin/report.j", "text/html")));
		assertFalse(pass(request("GET", "/log", "text/html")));
	}

	@Test
	public void unknownSessionKeyRefused() throws Exception {
		MockHttpServletRequest request = request("GET", "/admin/index.jsp", "text/html");
		request.addParameter("sessionKey", "unknown");
		assertFalse(pass(request));
		// The portal refuses an unknown key, so the login script is sent back and no key is
		// stored.
		assertTrue(response.getContentAsString().contains("<script"));
		assertNull(SsoClient.getSessionKey(request));
	}

	@Test
	public void sessionEndLogsOutAtPortal() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		SsoClient.login("admin", "admin123", "demo", request);
		String sessionKey = SsoClient.getSessionKey(request);
		assertNotNull(sessionKey);

		// Destroying the HTTP session makes the listener log out at the portal, so the old key can
		// no longer switch platforms.
		new UserSessionListener().sessionDestroyed(new HttpSessionEvent(request.getSession()));
		assertFalse(SsoClient.platformSwitch(sessionKey, "demo", new MockHttpServletRequest()));
	}
}
