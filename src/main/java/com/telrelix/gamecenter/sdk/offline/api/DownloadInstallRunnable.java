package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * Run on the UI thread by SdkAPI.downLoadAndInstall(Activity): downloads the vivo game store
 * (Global.VIVO_URL) in the background and installs it.
 */
final class DownloadInstallRunnable implements Runnable {
	final Activity context;

	DownloadInstallRunnable(Activity context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// Toasted here on the UI thread; the download runs on ApkDownloadThread and is saved as
		// the package name plus ".apk".
		Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		new ApkDownloadThread(context, Global.VIVO_URL, Global.VIVO_PKG_NAME + ".apk").start();
	}
}
