package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录：有 SD 卡时用外部缓存目录，否则用内部缓存目录
 */
public final class CacheManager {

	public static Context context = null;
	/**
	 * 缓存目录，以 "/" 结尾
	 */
	public static String cacheFilePath = null;
	/**
	 * 0 未初始化，1 已初始化
	 */
	public static int initState = 0;

	public static void init(Context ctx) {
		context = ctx;
		File dir = Tools.hasSdCard(ctx) ? ctx.getExternalCacheDir() : null;
		if (dir == null) {
			dir = ctx.getCacheDir();
		}
		dir.mkdirs();
		cacheFilePath = dir.getAbsolutePath() + "/";
		initState = 1;
		Logger.debug("CacheManager", "cache path " + cacheFilePath);
	}
}
