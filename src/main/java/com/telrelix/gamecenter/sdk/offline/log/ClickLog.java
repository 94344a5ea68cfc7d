/*
 * Builds a click record with log id 7 from the page and target id fields, logs it, and starts a
 * ClickLogSender with it and uid_ppid. Exceptions are printed and swallowed.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class ClickLog extends LogData{
	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 7;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("page", page);
			json.put("id", targetId);

			// param and param2 are added only when they are not the empty string. A null value
			// passes this check, but org.json's put removes the key for null, so the key is absent
			// then too.
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}

			String logRecord = json.toString();
			Logger.log("BaseLog", "click log ----> " + logRecord);
			ClickLogSender target = new ClickLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
