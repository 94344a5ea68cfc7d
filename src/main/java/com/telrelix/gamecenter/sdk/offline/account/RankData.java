/*
 * Gathers the values of one rank upload through setters and turns them into a JSON object with
 * toJson. Int fields that were never set are sent as 0.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次排行榜上传的数据
 */
public final class RankData {

	private String data;

	private int baseScore;

	private int otherScore;

	private int deadRoadName;

	private int score;

	private int distance;

	private int time;

	public void setData(String data) {
		this.data = data;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public void setOtherScore(int otherScore) {
		this.otherScore = otherScore;
	}

	public void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 转为JSON文本, 键为字段名
	 */
	public static String toJson(RankData rankData) {
		JSONObject json = new JSONObject();
		try {
			// A null data removes the key, so it is left out of the text instead of being sent as
			// null.
			json.put("data", rankData.data);
			json.put("baseScore", rankData.baseScore);
			json.put("otherScore", rankData.otherScore);
			json.put("deadRoadName", rankData.deadRoadName);
			json.put("score", rankData.score);
			json.put("distance", rankData.distance);
			json.put("time", rankData.time);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return json.toString();
	}

}
