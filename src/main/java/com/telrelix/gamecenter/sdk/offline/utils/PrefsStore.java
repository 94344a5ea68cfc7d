package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 读写封装，每个 file 对应一个 preferences 文件
 */
public final class PrefsStore {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	/**
	 * 不存在时返回 null
	 */
	public static String getString(Context context, String file, String key) {
		return prefs(context, file).getString(key, null);
	}

	/**
	 * 文件内全部键值，非字符串的值转为文本
	 */
	public static HashMap<String, String> getAll(Context context, String file) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : prefs(context, file).getAll().entrySet()) {
			map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
		return map;
	}

	public static void remove(Context context, String file, String key) {
		prefs(context, file).edit().remove(key).commit();
	}

	public static void clear(Context context, String file) {
		prefs(context, file).edit().clear().commit();
	}
}
