package com.renrenor.week.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 与实体互转 (Gson: field names are the JSON keys)
 */
public class JsonUtils {

	/**
	 * A Gson instance holds no per-call state, so one shared instance serves every call.
	 */
	private static final Gson gson = new Gson();

	/**
	 * @return the parsed object, or null when json is null or does not parse
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> String toJson(T obj, Class<T> cls) {
		return gson.toJson(obj, cls);
	}
}
