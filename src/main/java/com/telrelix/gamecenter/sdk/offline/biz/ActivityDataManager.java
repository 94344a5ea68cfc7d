/*
 * Keeps the activity-page data the game last pushed and opens the page of an activity chosen by
 * its index in ActivityListHolder's list. A single shared instance is created on first use.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ActivityData;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;

/**
 * 功能描述：游戏推送的活动数据，以及按位置打开活动页
 */
public final class ActivityDataManager {

	private static ActivityDataManager instance = null;

	private Context context;
	private String data = null;
	private String token = null;

	private ActivityDataManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the context of the first call is kept, and later calls return the same instance
	 * whatever context they pass.
	 */
	public static synchronized ActivityDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityDataManager(context);
		}
		return instance;
	}

	/**
	 * 更新活动页显示的数据
	 */
	public void refresh(String data) {
		this.data = data;
	}

	/**
	 * 登录后保存当前用户的token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 打开活动列表中第position个活动的页面；列表未加载或位置无效时什么也不打开
	 */
	public void showPage(int position) {
		ArrayList<ActivityItem> list = ActivityListHolder.getInstance(context).activities;
		// A list still loading is null, so calls made before ActivityListHolder has finished
		// loading open nothing.
		if (list == null || position < 0 || position >= list.size()) {
			Logger.debug("ActivityDataManager", "no activity at " + position);
			return;
		}
		// Until refresh has been called, the page falls back to Global.activityData serialized to
		// JSON.
		String pageData = data != null ? data : ActivityData.toJson(Global.activityData);
		SdkAPI.activityPage(pageData, list.get(position).getId());
	}
}
