/*
 * Turns a charge event into a JSON record with log id 3 and writes it to the debug log. It then
 * passes the record, this object and the caller's uid_ppid to a new ChargeLogSender and starts it.
 * An exception thrown before start is printed and swallowed, so report never throws and no sender
 * starts.
 */
package com.telrelix.gamecenter.sdk.offline.log;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

public final class ChargeLog extends LogData {
	
	@Override
	public final void report(String uid_ppid) {
		try {
			logId = 3;
			JSONObject json = new JSONObject();
			json.put("logid", logId);
			// money is a float that put widens to double, so 0.99f is written as
			// 0.9900000095367432. NaN or infinity makes put throw, and the catch below then drops
			// the whole record.
			json.put("money", money);
			json.put("chargeId", chargeId);
			json.put("level", level);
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
			Logger.log("BaseLog", "charge log ----> " + logRecord);
			ChargeLogSender target = new ChargeLogSender(this,logRecord,uid_ppid);
			target.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
