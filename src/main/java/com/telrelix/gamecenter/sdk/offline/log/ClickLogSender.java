package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a ClickLog record (see LogSender).
 */
final class ClickLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the click type.
	 */
	ClickLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
