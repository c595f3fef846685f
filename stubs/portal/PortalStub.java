/**
 * 替身：统一门户（usportal）的 sso 登录和平台配置服务端无法获得，这里是只供本项目运行与测试的简单替身，
 * 只有客户端调用的 /sso/login、/sso/platformSwitch、/sso/logout 和 /config，应答都由请求参数和数据文件算出。
 * 运行：java stubs/portal/PortalStub.java [端口，默认 8081] [数据文件，默认 stubs/portal/portal.properties]
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalStub {

	private final Properties data = new Properties();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();   //sessionKey -> loginName

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		start(port, args.length > 1 ? args[1] : "stubs/portal/portal.properties");
		System.out.println("portal stub: http://127.0.0.1:" + port + "/sso , http://127.0.0.1:" + port + "/config");
	}

	/**
	 * 在 127.0.0.1 的端口上启动替身（0 为任一空闲端口）
	 */
	public static HttpServer start(int port, String dataFile) throws IOException {
		final PortalStub stub = new PortalStub();
		try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
			stub.data.load(reader);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		String loginName = params.get("loginName");
		String sessionKey = params.get("sessionKey");
		String platformId = params.get("platformId");
		String answer = "{}";

		switch (exchange.getRequestURI().getPath()) {
		case "/sso/login":
			String user = data.getProperty("user." + loginName);
			if (user != null && md5(user.split(",")[0]).equals(params.get("password"))) {
				sessionKey = UUID.randomUUID().toString().replace("-", "");
				sessions.put(sessionKey, loginName);
				answer = answer(sessionKey, loginName, platformId);
			}
			break;
		case "/sso/platformSwitch":
			if (sessionKey != null && sessions.containsKey(sessionKey)) {
				answer = answer(sessionKey, sessions.get(sessionKey), platformId);
			}
			break;
		case "/sso/logout":
			if (sessionKey != null) {
				sessions.remove(sessionKey);
			}
			break;
		case "/config":
			answer = object("config." + platformId + ".");
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}

		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * 登录和平台切换的应答：sessionKey、用户信息和该用户在该平台的权限
	 */
	private String answer(String sessionKey, String loginName, String platformId) {
		String[] user = data.getProperty("user." + loginName).split(",");
		return "{\"sessionKey\":" + quote(sessionKey)
				+ ",\"userInfo\":{\"loginName\":" + quote(loginName) + ",\"userType\":" + quote(user[1])
				+ ",\"status\":" + quote(user[2]) + "},\"permission\":"
				+ object("perm." + loginName + "." + platformId + ".") + "}";
	}

	/**
	 * 以 prefix 开头的数据，去掉 prefix 后写成 json 对象
	 */
	private String object(String prefix) {
		StringBuilder json = new StringBuilder();
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				json.append(json.length() == 0 ? "" : ",").append(quote(key.substring(prefix.length())))
						.append(':').append(quote(data.getProperty(key)));
			}
		}
		return "{" + json + "}";
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		return params;
	}

	private static String md5(String text) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
