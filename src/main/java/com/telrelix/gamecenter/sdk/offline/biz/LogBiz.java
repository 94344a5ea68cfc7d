/*
 * Sends game log records and reads the log init config, building a new DataApi on the stored
 * context for each call; the two-argument sendLog adds uid_ppid to a JSON record and then hands
 * off to the one-argument form.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.api2.DataApi;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

/**
 * 功能描述：游戏日志的上传与日志初始化配置
 */
public final class LogBiz {

	private Context context;

	public LogBiz(Context context) {
		this.context = context;
	}

	/**
	 * 上传一条日志（带当前用户token）
	 */
	public boolean sendLog(String log) {
		return new DataApi(context).uploadData(log);
	}

	/**
	 * 上传一条日志记录，uid_ppid 加进记录的JSON里；记录不是JSON时原样上传
	 */
	public boolean sendLog(String record, String uid_ppid) {
		try {
			JSONObject json = new JSONObject(record);
			json.put("uid_ppid", uid_ppid);
			return sendLog(json.toString());
		} catch (Exception e) {
			Logger.logException(e);
			// A record that is not a JSON object is still uploaded, only without the uid_ppid
			// field.
			return sendLog(record);
		}
	}

	/**
	 * 取日志初始化配置，失败时为null
	 */
	public String getInitLog() {
		return new DataApi(context).fetchData();
	}
}
