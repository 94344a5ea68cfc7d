package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a ChargeLog record (see LogSender).
 */
final class ChargeLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the charge type.
	 */
	ChargeLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
