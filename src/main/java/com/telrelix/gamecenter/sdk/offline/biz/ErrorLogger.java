/*
 * Uploads saved crash logs and reports single errors to the server, each on its own background
 * thread. init scans the log directory, takes the app, channel and version from each file name,
 * and deletes a file only when its report succeeds. record sends one message using this app's own
 * id, channel and version code.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api2.ErrorReporter;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 功能描述：错误日志上传。init 在后台线程上传 CrashHandler 保存的崩溃日志
 * （文件名 appId_channelId_versionCode_time.log），服务器收下的删除；record 上报一条错误
 */
public final class ErrorLogger {

	private static ErrorLogger instance = null;

	private ErrorLogger() {
	}

	public static synchronized ErrorLogger getInstance() {
		if (instance == null) {
			instance = new ErrorLogger();
		}
		return instance;
	}

	// 与 CrashHandler 写日志的目录相同
	private static File logDir(Context context) {
		// The external storage path is used when an SD card is present, and internal files
		// otherwise. This must match the writer's choice, or init scans the wrong place.
		if (Tools.hasSdCard(context)) {
			return new File(Environment.getExternalStorageDirectory().getPath() + "/.telrelix/error/log/");
		}
		return new File(context.getFilesDir(), ".telrelix/error/log/");
	}

	private static boolean report(Context context, String appId, String channelId, String versionCode, String error) {
		JSONObject json = new ErrorReporter(context).reportError(appId, channelId, versionCode, error);
		// A null reply or a status of zero or less counts as failure, and a failed file is kept
		// for the next init.
		return json != null && json.optInt("status") > 0;
	}

	private static String readText(File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The buffer is sized to the file. The loop stops once it is full or when read returns
			// 0 or -1, so a shorter read keeps only the n bytes actually read.
			byte[] buf = new byte[(int) file.length()];
			int n = 0;
			int r;
			while (n < buf.length && (r = is.read(buf, n, buf.length - n)) > 0) {
				n += r;
			}
			// Bytes are decoded with the platform's default charset.
			return new String(buf, 0, n);
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void init(final Context context) {
		new Thread() {
			@Override
			public void run() {
				File[] files = logDir(context).listFiles();
				if (files == null) {
					return;
				}
				for (File file : files) {
					// For example, "12_3_45_99.log" splits into "12", "3", "45" and "99.log",
					// which give the app, channel and version in that order.
					String[] parts = file.getName().split("_");
					// Files not ending in ".log", or with fewer than four parts, are skipped and
					// left on disk.
					if (!file.getName().endsWith(".log") || parts.length < 4) {
						continue;
					}
					String error = readText(file);
					if (error != null && report(context, parts[0], parts[1], parts[2], error)) {
						// A file that could not be read, or that the server refused, stays and is
						// retried on the next init.
						file.delete();
					}
				}
			}
		}.start();
	}

	/**
	 * 在后台线程上报一条错误
	 */
	public void record(final Context context, final String log) {
		new Thread() {
			@Override
			public void run() {
				// The report's result is ignored, so a failed record is simply lost.
				report(context, String.valueOf(Global.appId), SdkAPI.getChannelId(),
						String.valueOf(Utils.getVersionCode(context)), log);
			}
		}.start();
	}
}
