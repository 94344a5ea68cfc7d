/*
 * Read-only view of one activity entry, filled from a server JSON object once in the constructor.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import org.json.JSONObject;

/**
 * 活动中心的一项活动
 */
public final class ActivityItem {

	private String id;

	/**
	 * 0打开活动页, 1分享到微信
	 */
	private int type;

	private String title;

	private String imageUrl;

	private String shareUrl;

	/**
	 * 0分享到会话, 其他分享到朋友圈
	 */
	private int shareScene;

	/**
	 * optString gives "" and optInt gives 0 for a missing key, so a sparse object yields type 0
	 * (open page) and shareScene 0 (conversation).
	 */
	public ActivityItem(JSONObject json) {
		id = json.optString("id");
		type = json.optInt("type");
		title = json.optString("title");
		imageUrl = json.optString("imageUrl");
		shareUrl = json.optString("shareUrl");
		shareScene = json.optInt("shareScene");
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getShareScene() {
		return shareScene;
	}

}
