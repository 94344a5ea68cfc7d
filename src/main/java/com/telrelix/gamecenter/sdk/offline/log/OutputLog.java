/*
 * Serializes an output event with log id 5 from type, items and game mode plus the optional
 * params. It logs the record and starts an OutputLogSender with it and uid_ppid. Any exception is
 * printed and swallowed.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class OutputLog extends LogData{
	
	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 5;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("type", type);
			json.put("items", items);
			// The key is the lowercase gamemode, unlike the field name.
			json.put("gamemode", gameMode);
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}
			
			String logRecord = json.toString();
			Logger.log("BaseLog", "output log ----> " + logRecord);
			OutputLogSender target = new OutputLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
