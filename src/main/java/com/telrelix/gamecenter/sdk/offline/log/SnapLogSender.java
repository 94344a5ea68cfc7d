package com.telrelix.gamecenter.sdk.offline.log;

/**
 * Sends a SnapLog record (see LogSender).
 */
final class SnapLogSender extends LogSender {
	/**
	 * Only forwards its arguments to LogSender. The class name marks the snapshot type.
	 */
	SnapLogSender(LogData log, String record, String uid_ppid) {
		super(log, record, uid_ppid);
	}
}
