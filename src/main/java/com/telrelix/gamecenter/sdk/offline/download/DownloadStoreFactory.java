/*
 * Returns a new SqliteDownloadStore on each call; storeType is reset to 1 first, so the null
 * default branch is never reached.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import android.content.Context;

/**
 * 下载store工厂
 */
final class DownloadStoreFactory
{

	/**
	 * 存储方式,1Sqlite
	 */
	private static int storeType = 1;

	public static DownloadStore create(Context context)
	{
		storeType = 1;
		SqliteDownloadStore store = null;
		switch (storeType)
		{
		case 1:
			store = new SqliteDownloadStore(context);
			break;
		default:
			break;
		}
		return store;
	}
}
