/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes the
 * stack trace to a log file, shows a toast and ends the process. init must run first: it stores
 * the context used for the log path, version code and toast, and it keeps the previous handler.
 * uncaughtException calls saveCrashLog. Its return value decides whether the error goes to that
 * previous handler, and the static enabled flag it sets decides whether the toast and exit happen.
 */
package com.telrelix.gamecenter.sdk.offline.crash;

import android.content.Context;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;
	
	private static CrashHandler instance = new CrashHandler();
	// 为false时不提示、不结束进程
	private static boolean enabled = true; 
	// 原来的默认异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Minute precision: two crashes in the same minute with the same app, channel and version get
	 * one file name, and the later write replaces the earlier file.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm");

	
	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		// Only a failed save with a stored previous handler goes to that handler. A failed save
		// with no previous handler still falls through to the pause-and-exit path.
		if (!saveCrashLog(error) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, error);
		} else {
			try {
				// Pauses half a second after saveCrashLog has started the toast thread, before the
				// process is killed.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 退出程序
			if(enabled){
				// After a filtered trace enabled is false, so the process is left running at this
				// point.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 * @param context
	 */

	public void init(Context context) {
		this.context = context;
		// Keeps the previous handler so unhandled errors can still be passed on; a second init
		// keeps it instead of storing this instance as its own fallback.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 将异常堆栈写入日志文件，第三方SDK的异常不写入
	 * @param ex
	 * @return 是否已处理
	 */
	private boolean saveCrashLog(Throwable ex) {
		if (ex == null) {
			return false;
		}
		try {

			StringBuffer sb = new StringBuffer();
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = info.toString();
			// Traces from these packages are not logged and switch off the toast and exit for this
			// crash, but still count as handled, so the previous handler is not called.
			if(result==null||"".equals(result)||result.contains("com.skymobi.")||result.contains("com.unipay")||result.contains("cn.egame.terminal.")){
				enabled = false;
			}else{
				// This static flag is read by uncaughtException after this method returns.
				enabled = true;
				sb.append(result);
				try {
					String time = dateFormat
							.format(new Date());
					// Example name: app id, channel id, version code and minute timestamp joined
					// by underscores, ending in .log.
					String fileName = Global.appId+"_"+SdkAPI.getChannelId()+"_"
							+ Utils.getVersionCode(context)+"_"+time+".log";
					if (Tools.hasSdCard(context)) {
						String path = Environment
								.getExternalStorageDirectory().getPath()
								+ "/.telrelix/error/log/";
						java.io.File dir = new java.io.File(path);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						try (FileOutputStream fos = new FileOutputStream(path
								+ fileName)) {
							fos.write(sb.toString().getBytes());
						}
					}else{
						
						// 无SD卡时写到应用自己的目录（/data/data/ 下没有写权限）
						String path = context.getFilesDir().getPath() + "/.telrelix/error/log/";
						java.io.File dir = new java.io.File(path);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						try (FileOutputStream fos = new FileOutputStream(path
								+ fileName)) {
							fos.write(sb.toString().getBytes());
						}
					}
				} catch (Exception e) {
					// A failed write is only printed. The crash still counts as handled and the
					// toast still shows.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building the trace makes uncaughtException fall back to the previous
			// handler.
			return false;
		}
		
		if(enabled){
			new CrashToastThread(this).start();
		}
		return true;
	}
}
