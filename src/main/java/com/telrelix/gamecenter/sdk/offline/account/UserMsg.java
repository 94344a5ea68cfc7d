/*
 * Parses a server message list into UserMsg objects and keeps a local record of handled message
 * ids, stored separately for each API key suffix. save marks an id in SharedPreferences. parse
 * then forces state to 1 for any marked id, so a message stays handled locally even if the server
 * still reports it as open.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条用户消息(邮件)
 */
public final class UserMsg {

	public int msgId;

	/**
	 * 0公告, 1奖励, 2-4 PK类消息
	 */
	public int type;

	/**
	 * 头像序号
	 */
	public int iconSeed;

	/**
	 * 0未处理, 1已处理
	 */
	public int state;

	/**
	 * 内容, 发送者名字在"[...]"中
	 */
	public String content;

	/**
	 * 奖励 "kind_count" 或 "x_kind_count", 多个用","隔开
	 */
	public String reward;

	/**
	 * PK数据(JSON对象文本)
	 */
	public String pkData;

	private static SharedPreferences getPrefs() {
		// Without a game context there is no store, so save does nothing and parse keeps the state
		// the server sent.
		if (Global.gameContext == null)
			return null;
		return Global.gameContext.getSharedPreferences("usermsg_" + ApiUrls.getKeySuffix(), Context.MODE_PRIVATE);
	}

	/**
	 * 在本地记录该消息已处理
	 */
	public static void save(int msgId) {
		SharedPreferences prefs = getPrefs();
		if (prefs != null) {
			// commit writes synchronously, so the mark is stored before save returns.
			prefs.edit().putBoolean(String.valueOf(msgId), true).commit();
		}
	}

	/**
	 * 解析消息列表 {"status":1,"data":[{...}]}, 本地记录已处理的消息state为1
	 */
	public static ArrayList<UserMsg> parse(String json) {
		ArrayList<UserMsg> list = new ArrayList<UserMsg>();
		try {
			JSONObject obj = new JSONObject(json);
			// A status of 0 or below, or no status at all, gives an empty list.
			if (obj.optInt("status") <= 0)
				return list;
			JSONArray array = obj.optJSONArray("data");
			SharedPreferences prefs = getPrefs();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				UserMsg msg = new UserMsg();
				msg.msgId = item.optInt("msgId");
				msg.type = item.optInt("type");
				msg.content = item.optString("content");
				msg.reward = item.optString("reward");
				msg.state = item.optInt("state");
				msg.iconSeed = item.optInt("iconSeed");
				msg.pkData = item.optString("pkData");
				if (prefs != null && prefs.getBoolean(String.valueOf(msg.msgId), false))
					msg.state = 1;
				list.add(msg);
			}
		} catch (Exception e) {
			// A malformed entry stops the loop, but the messages parsed before it are still
			// returned.
			Logger.logException(e);
		}
		return list;
	}

}
