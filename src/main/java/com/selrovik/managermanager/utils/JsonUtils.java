/*
 * Parses a server reply into a given class with Gson, turning a syntax error into a printed stack
 * trace and a null result.
 */
package com.selrovik.managermanager.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 解析服务器返回的json
 */
public class JsonUtils {

	/**
	 * The reply read as the given type, or null when it is empty or malformed.
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
