package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a ConsumeLog record (see LogSender).
 */
final class ConsumeLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the consume type.
	 */
	ConsumeLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
