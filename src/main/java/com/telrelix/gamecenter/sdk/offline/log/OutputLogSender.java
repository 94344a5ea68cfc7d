package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a OutputLog record (see LogSender).
 */
final class OutputLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the output type.
	 */
	OutputLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
