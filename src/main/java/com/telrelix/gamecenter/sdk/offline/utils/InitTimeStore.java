package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * 保存 SDK 初始化时间（毫秒）
 */
public final class InitTimeStore {

	private static final String FILE = "init_time";
	private static final String KEY = "init_time";

	public static void saveInitTime(Context context, long millis) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(KEY, millis).commit();
	}

	/**
	 * 未保存过时返回 0
	 */
	public static long getInitTime(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(KEY, 0L);
	}
}
