package com.telrelix.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;

import java.security.MessageDigest;
import java.util.List;

/**
 * 杂项工具
 */
public final class Tools {

	/**
	 * 32 位小写十六进制 MD5
	 */
	public static String MD5(String text) {
		try {
			// A null text is hashed as the empty string. MD5 always gives 16 bytes, so the result
			// is always 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask turns a negative byte into 0..255, so it prints as two digits
				// instead of a sign-extended ffffff.. value. %02x pads 0x0a to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.logException(e);
			// Callers get "" instead of an exception if MD5 or UTF-8 is unavailable.
			return "";
		}
	}

	/**
	 * 外部存储是否已挂载可写
	 */
	public static boolean hasSdCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True only when a running process name equals packageName exactly, so a process named
	 * "pkg:remote" does not count. Any failure returns false.
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) {
				for (ActivityManager.RunningAppProcessInfo info : list) {
					if (info.processName.equals(packageName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * 在 Google Play 中打开应用详情页
	 */
	public static void openGooglePlay(Context context, String packageName) {
		try {
			// setPackage limits the market: link to Global.GOOGLE_PLAY_PKG_NAME. If that app is
			// absent, startActivity throws and the exception is only logged.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.setPackage(Global.GOOGLE_PLAY_PKG_NAME);
			// NEW_TASK lets context be a non-Activity context such as the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
