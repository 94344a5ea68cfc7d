/*
 * Serializes a consume event with log id 3's sibling id 2, covering the item, distance, card and
 * diamond counts, hero, path and max level. It logs the record and starts a ConsumeLogSender with
 * it and uid_ppid, and swallows any exception after printing it.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class ConsumeLog extends LogData {
	
	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 2;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("itemId", itemId);
			json.put("distance", distance);
			json.put("cardNum", cardNum);
			json.put("diamondNum", diamondNum);
			// heroId is a String. If it was never set it is null, and put leaves the HeroID key
			// out of the record.
			json.put("HeroID", heroId);
			json.put("path", path);
			json.put("maxLevel", maxLevel);
			
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}
			
			String logRecord = json.toString();
			Logger.log("BaseLog", "consume log ----> " + logRecord);
			ConsumeLogSender target = new ConsumeLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
