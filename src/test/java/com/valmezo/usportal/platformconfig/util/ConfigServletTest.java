/*
 * Tests ConfigServlet against the shared local portal. init loads the demo platform's settings
 * from /config. doPost applies the add, update, delete or reload command named by the "_"
 * parameter to ConfigUtil.map.
 */
package com.valmezo.usportal.platformconfig.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmezo.usportal.PortalTestBase;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class ConfigServletTest extends PortalTestBase {

	private final ConfigServlet servlet = new ConfigServlet();

	@Before
	public void clear() {
		// ConfigUtil.map is static, so it is cleared before each test; otherwise the results would
		// depend on test order.
		ConfigUtil.map.clear();
	}

	private void sync(String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/config");
		// The arguments are name/value pairs. An odd count would index past the end of the array.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		servlet.doPost(request, new MockHttpServletResponse());
	}

	@Test
	public void initLoadsPlatformSettings() throws Exception {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("url", portalUrl + "/config");
		config.addInitParameter("platformId", "demo");
		servlet.init(config);
		assertEquals("统一门户示例", ConfigUtil.getString("appTitle", null));
		assertEquals(20, ConfigUtil.getInt("pageSize", "0"));
	}

	@Test
	public void syncAddUpdateDeleteReload() throws Exception {
		sync("_", "add", "a", "1", "b", "2");
		sync("_", "update", "a", "3");
		assertEquals("3", ConfigUtil.getString("a", null));
		// The command parameter itself is never stored as a setting.
		assertFalse(ConfigUtil.map.containsKey("_"));

		// Only the named key goes; b stays.
		sync("_", "delete", "a", "");
		assertFalse(ConfigUtil.map.containsKey("a"));
		assertTrue(ConfigUtil.map.containsKey("b"));

		// reload replaces the whole map, so a and b are gone and only c=4 remains.
		sync("_", "reload", "c", "4");
		assertEquals("{c=4}", ConfigUtil.map.toString());

		// Without a "_" command the posted pair is not applied, so c keeps 4.
		sync("c", "5");
		assertEquals("4", ConfigUtil.getString("c", null));
	}
}
