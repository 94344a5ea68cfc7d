package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a DeathLog record (see LogSender).
 */
final class DeathLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the death type.
	 */
	DeathLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
