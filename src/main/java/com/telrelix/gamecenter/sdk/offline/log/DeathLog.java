/*
 * Serializes a death or run-end event with log id 1, drawing on the widest set of shared fields:
 * score, distance, revives, costs, items, stars, coins, time, path and hero. It logs the record
 * and starts a DeathLogSender with it and uid_ppid. Any exception is printed and swallowed.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class DeathLog extends LogData{

	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 1;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			json.put("score", score);
			json.put("distance", distance);
			json.put("deadRoadName", deadRoadName);
			// The key is written as revieveCount, not as the field name. The record carries this
			// exact spelling, so changing it changes what readers of the record receive.
			json.put("revieveCount", reviveCount);
			json.put("itemCosts", itemCosts);
			json.put("diamondNum", diamondNum);
			json.put("result", result);
			json.put("items", items);
			json.put("gameStar", gameStar);
			json.put("coinCollection", coinCollection);
			json.put("gameTime", gameTime);
			json.put("path", path);
			json.put("HeroID", heroId);
			
			if (!"".equals(param)) {
				json.put("param", param);
			}

			if (!"".equals(param2)) {
				json.put("param2", param2);
			}
			
			String logRecord = json.toString();
			Logger.log("BaseLog", "death log ----> " + logRecord);
			DeathLogSender target = new DeathLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
