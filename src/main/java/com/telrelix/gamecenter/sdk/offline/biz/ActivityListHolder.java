/*
 * Holds the activity list for the whole SDK. Each setUid starts a background load that replaces
 * the list only when the server reply succeeds.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.api2.ListApi;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：活动列表，设置用户id后在后台线程从服务器加载；null或空表示没有活动
 */
public final class ActivityListHolder {

	private static ActivityListHolder instance = null;

	/**
	 * Volatile, so threads such as the ones in AdManager or ActivityDataManager see the list once
	 * the loader thread publishes it.
	 */
	public volatile ArrayList<ActivityItem> activities = null;

	private Context context;
	private String uid = null;

	private ActivityListHolder(Context context) {
		this.context = context;
	}

	public static synchronized ActivityListHolder getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityListHolder(context);
		}
		return instance;
	}

	/**
	 * 设置当前用户id并重新加载活动列表
	 */
	public void setUid(String uid) {
		this.uid = uid;
		// Every call starts its own thread, so quick repeated calls can finish out of order, and
		// the last one to finish wins.
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject json = new ListApi(context).fetchList();
					// A null reply or a status of zero or less returns early and keeps the
					// previous list.
					if (json == null || json.optInt("status") <= 0) {
						return;
					}
					ArrayList<ActivityItem> list = new ArrayList<ActivityItem>();
					JSONArray data = json.optJSONArray("data");
					// A reply with no data array yields an empty list, which means no activities.
					for (int i = 0; data != null && i < data.length(); i++) {
						list.add(new ActivityItem(data.getJSONObject(i)));
					}
					// The list is published only once it is fully built, so readers never see a
					// half-filled list.
					activities = list;
					Logger.debug("ActivityListHolder", "uid " + ActivityListHolder.this.uid + " activities " + list.size());
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}.start();
	}
}
