package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a PageLog record (see LogSender).
 */
final class PageLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the page type.
	 */
	PageLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
