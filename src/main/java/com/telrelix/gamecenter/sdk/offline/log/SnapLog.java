/*
 * Serializes a snap record with log id 6 from hero, items, type, level and pet id plus the
 * optional params. It logs the record and starts a SnapLogSender with it and uid_ppid. Any
 * exception is printed and swallowed.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class SnapLog extends LogData{
	
	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 6;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("HeroID", heroId);
			json.put("items", items);
			json.put("type", type);
			json.put("level", level);
			// LogManager sets petId through setSnapPetId; if it is left null, the key is omitted.
			json.put("petId", petId);
			
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}

			String logRecord = json.toString();
			Logger.log("BaseLog", "snap log ----> " + logRecord);
			SnapLogSender target = new SnapLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
