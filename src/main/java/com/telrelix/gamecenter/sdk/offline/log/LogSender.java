package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.LogBiz;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

/**
 * Uploads one log record on its own thread. The seven XxxLogSender classes started by report()
 * only name the log type; the sending is done here.
 */
abstract class LogSender extends Thread {
	final LogData log;
	final String record;
	final String uidPpid;

	LogSender(LogData log, String record, String uid_ppid) {
		this.log = log;
		this.record = record;
		this.uidPpid = uid_ppid;
	}

	@Override
	public final void run() {
		try {
			// The upload runs on this thread, not the caller's. Any failure is only logged and
			// nothing retries it.
			boolean sent = new LogBiz(Global.gameContext).sendLog(record, uidPpid);
			Logger.debug("BaseLog", "log " + log.logId + " sent: " + sent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
