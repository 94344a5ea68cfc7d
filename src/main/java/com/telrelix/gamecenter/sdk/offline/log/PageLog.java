/*
 * Builds a page record with log id 8 from type, from, to and remark plus the optional params. It
 * logs the record and starts a PageLogSender with it and uid_ppid, and swallows any exception
 * after printing it.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class PageLog extends LogData{

	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 8;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("type", type);
			json.put("from", from);
			json.put("to", to);
			json.put("remark", remark);
			
			// Only a param of exactly "" is skipped here; whitespace is still sent.
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}

			String logRecord = json.toString();
			Logger.log("BaseLog", "page log ----> " + logRecord);
			PageLogSender target = new PageLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
