/*
 * Opens the first launch ad that has not been switched off. Ads are the type-0 entries of
 * ActivityListHolder's list, and the game hides or restores them through setShowAd on the shared
 * instance.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 功能描述：启动广告。广告为活动列表中的页面类活动（类型0），用 Global.activityList 作为页面数据打开；
 * 游戏可用 setShowAd 关闭某个广告
 */
public final class AdManager {

	private static AdManager instance = null;

	private Context context;
	// 被关闭的广告id
	private final HashSet<String> hiddenAds = new HashSet<String>();

	private AdManager(Context context) {
		this.context = context;
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	/**
	 * 打开第一个没有被关闭的广告；没有时什么也不打开
	 */
	public static void show() {
		// The static show depends on init, or some other getInstance call, having run first, and
		// before that it returns without opening anything.
		if (instance == null) {
			return;
		}
		ArrayList<ActivityItem> list = ActivityListHolder.getInstance(instance.context).activities;
		if (list != null) {
			for (ActivityItem item : list) {
				// The list is walked in server order, and only one ad opens per call, the first
				// visible type-0 entry.
				if (item.getType() == 0 && !instance.hiddenAds.contains(item.getId())) {
					SdkAPI.activityPage(Global.activityList, item.getId());
					return;
				}
			}
		}
		Logger.debug("AdManager", "no ad to show");
	}

	public void setShowAd(int adId, boolean isShow) {
		if (isShow) {
			// Ids are stored as strings so they compare equal to ActivityItem.getId, which this
			// code compares against the set.
			hiddenAds.remove(String.valueOf(adId));
		} else {
			hiddenAds.add(String.valueOf(adId));
		}
	}
}
