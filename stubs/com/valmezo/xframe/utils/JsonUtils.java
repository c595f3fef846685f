package com.valmezo.xframe.utils;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 替身：厂商 xframe 框架的 JsonUtils 无法获得，此处只写调用方用到的方法，交给 Jackson 1.x 完成。
 */
public class JsonUtils {

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 对象转为 json
	 */
	public static String toJson(Object object) throws IOException {
		return mapper.writeValueAsString(object);
	}

	/**
	 * json 转为对象
	 */
	public static Object fromJson(String json, Class<?> clazz) throws IOException {
		return mapper.readValue(json, clazz);
	}
}
