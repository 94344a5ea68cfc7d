package com.telrelix.gamecenter.sdk.offline.api;

import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.utils.FileUtil;

import java.io.File;

/**
 * Run on the UI thread by SdkAPI.downLoadAndInstall(title, path, url): downloads url in the
 * background and installs it. path names the saved file (a file or package name; ".apk" is added
 * when missing, and without a path the name comes from the URL); title labels the toast.
 */
final class DownloadUrlRunnable implements Runnable {
	final String url;
	final String path;
	final String title;

	DownloadUrlRunnable(String url, String path, String title) {
		this.url = url;
		this.path = path;
		this.title = title;
	}

	@Override
	public final void run() {
		// Only the last path segment is kept. "a/b/game" gives "game", then "game.apk".
		String fileName = path != null && path.length() > 0 ? new File(path).getName()
				: FileUtil.getFileNameFromDownloadUrl(url);
		// The check is case-sensitive: "X.APK" becomes "X.APK.apk".
		if (!fileName.endsWith(".apk")) {
			fileName = fileName + ".apk";
		}
		// A null title shows only the prefix text.
		Toast.makeText(Global.gameContext, "开始下载 " + (title != null ? title : ""), Toast.LENGTH_SHORT).show();
		new ApkDownloadThread(Global.gameContext, url, fileName).start();
	}
}
