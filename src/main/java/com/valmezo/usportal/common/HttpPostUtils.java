/*
 * Sends a form-encoded POST and returns the reply body as a UTF-8 string. The parameters become
 * one URL-encoded body, which is written to a new connection, and the reply is read to the end of
 * the stream. Any exception is logged and turned into an empty string, so callers cannot tell a
 * failure from an empty reply.
 */
package com.valmezo.usportal.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * http post 请求工具
 */
public class HttpPostUtils {

	private static Logger logger = Logger.getLogger(HttpPostUtils.class);

	/**
	 * 以 UTF-8 表单方式 post 参数，返回应答内容；请求失败时返回空串
	 * @param url
	 * @param params
	 * @return
	 */
	public static String httpPost(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as empty, so {a=null} gives "a=". A null key makes
				// URLEncoder throw, which ends in the catch.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(StringUtils.defaultString(entry.getValue()), "UTF-8"));
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// getInputStream throws for an HTTP error status such as 404 or 500, so such replies
			// also come back as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			logger.error("http post 请求失败！url=" + url + "," + e.getMessage());
			return "";
		}
	}
}
