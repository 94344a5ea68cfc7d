/*
 * Shows the crash toast on a thread of its own, started by CrashHandler.
 */
package com.telrelix.gamecenter.sdk.offline.crash;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {

	final CrashHandler crashHandler;
	
	CrashToastThread(CrashHandler crashHandler){
		this.crashHandler = crashHandler;
	}
	
	@Override
	public void run() { 
		// Toast needs a Looper on its thread, and loop keeps the thread alive while the toast
		// shows.
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
	
}
