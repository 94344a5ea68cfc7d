package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.download.MultiThreadDownloader;
import com.telrelix.gamecenter.sdk.offline.utils.CacheManager;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.io.File;

/**
 * Downloads an APK into the SDK cache directory with the multi-thread downloader, then starts its
 * install. Used by DownloadInstallRunnable and DownloadUrlRunnable.
 */
final class ApkDownloadThread extends Thread {
	final Context context;
	final String url;
	final String fileName;

	ApkDownloadThread(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// Before CacheManager.init there is no cache path; the app's files directory is used then.
		String saveDir = CacheManager.cacheFilePath != null ? CacheManager.cacheFilePath
				: context.getFilesDir().getPath();
		try {
			// Uses three download threads; null means the download failed.
			File file = new MultiThreadDownloader(context, url, saveDir, fileName, 3).download();
			if (file != null) {
				// Installing starts only after a complete download.
				MultiThreadDownloader.installApk(context, file);
			} else {
				Logger.debug("SdkAPI", "download failed: " + url);
			}
		} catch (Exception e) {
			// Errors are only logged. The user has already seen the "started" toast.
			Logger.logException(e);
		}
	}
}
