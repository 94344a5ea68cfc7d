package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * 系统调用：网络状态、应用安装与启动、浏览器
 */
public final class SysCaller {

	public static boolean isNetWorking(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	public static boolean isInstall(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	/**
	 * 以启动 intent 打开已安装的应用
	 */
	public static void openApp(String packageName, Context context) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static void callWebBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static boolean hasGooglePlay(Context context) {
		return isInstall(context, Global.GOOGLE_PLAY_PKG_NAME);
	}
}
