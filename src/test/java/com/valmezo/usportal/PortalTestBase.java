/*
 * Base class for tests that need a running portal. Before each test class it starts PortalStub and
 * builds one SsoFilter, and after the class it stops the server. The fields are static, so every
 * test in a subclass shares the same server, its sessions and the same filter.
 */
package com.valmezo.usportal;

import com.sun.net.httpserver.HttpServer;
import com.valmezo.usportal.sso.filter.SsoFilter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;

import portal.PortalStub;

/**
 * 测试基类：在空闲端口启动门户替身，并像 web.xml 一样初始化 SsoFilter
 */
public abstract class PortalTestBase {

	protected static HttpServer portal;
	protected static String portalUrl;
	protected static SsoFilter filter;

	@BeforeClass
	public static void startPortal() throws Exception {
		// Port 0 lets the OS pick a free port. The real port is read back from the server address
		// to build portalUrl.
		portal = PortalStub.start(0, "stubs/portal/portal.properties");
		portalUrl = "http://127.0.0.1:" + portal.getAddress().getPort();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("USPortalLoginIndex", "/login.jsp");
		config.addInitParameter("ssoServerUrl", portalUrl + "/sso");
		config.addInitParameter("localPlatformId", "demo");
		// Requests to the login page and /config skip the privilege check. SsoFilterTest expects
		// POST /config to pass without a login.
		config.addInitParameter("ignorePrivilegeUrl", "/login.jsp,/config");
		filter = new SsoFilter();
		filter.init(config);
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop(0);
	}

	/**
	 * 带 Accept 头的请求
	 */
	protected static MockHttpServletRequest request(String method, String uri, String accept) {
		MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
		request.addHeader("Accept", accept);
		return request;
	}
}
