/*
 * Collects player values that the game sets one by one, then serializes them into a single JSON
 * object through toJson. Int fields that were never set go out as 0.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏推送给活动页面的玩家数据
 */
public final class ActivityData {

	private String data;

	private String dropCount;

	private int score;

	private int level;

	private int totalPrice;

	private int dayCharge;

	public void setData(String data) {
		this.data = data;
	}

	public void setDropCount(String dropCount) {
		this.dropCount = dropCount;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setDayCharge(int dayCharge) {
		this.dayCharge = dayCharge;
	}

	/**
	 * 转为JSON文本, 键为字段名
	 */
	public static String toJson(ActivityData activityData) {
		JSONObject json = new JSONObject();
		try {
			// A null data or dropCount makes put remove the key, so that field is left out of the
			// text instead of being written as null.
			json.put("data", activityData.data);
			json.put("dropCount", activityData.dropCount);
			json.put("score", activityData.score);
			json.put("level", activityData.level);
			json.put("totalPrice", activityData.totalPrice);
			json.put("dayCharge", activityData.dayCharge);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return json.toString();
	}

}
