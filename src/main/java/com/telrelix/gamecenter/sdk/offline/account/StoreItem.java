/*
 * One shop product read from JSON into public fields; missing text becomes "" and a missing price
 * or count becomes 0.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import org.json.JSONObject;

/**
 * 商城中的一个商品
 */
public final class StoreItem {

	public String id;

	public String name;

	/**
	 * 图标地址
	 */
	public String icon;

	public int price;

	public int count;

	public StoreItem(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		icon = json.optString("icon");
		price = json.optInt("price");
		count = json.optInt("count");
	}

}
