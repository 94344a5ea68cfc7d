package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具：经 android.util.Log 输出，debug 开关关闭时只输出错误。
 */
public final class Logger {

	/**
	 * 调试开关，init 时按应用是否可调试设置
	 */
	private static boolean debugEnabled = true;

	public static void init(Context context) {
		try {
			debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			debugEnabled = true;
		}
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		logException(e);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logError(Throwable e) {
		logException(e);
	}

	public static void printStackTrace(Throwable e) {
		logException(e);
	}

	public static void logException(Throwable e) {
		if (e != null) {
			Log.e("Logger", e.toString(), e);
		}
	}
}
