package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

/**
 * 功能描述：摇钱树页面使用的计费点
 */
public final class MoneyTreeManager {

	private static MoneyTreeManager instance = null;

	private String chargePoint = null;

	private MoneyTreeManager() {
	}

	/**
	 * One value for the whole process; each setChargePoint replaces the last.
	 */
	public static synchronized MoneyTreeManager getInstance(Context context) {
		if (instance == null) {
			instance = new MoneyTreeManager();
		}
		return instance;
	}

	public void setChargePoint(String amount) {
		this.chargePoint = amount;
	}

	/**
	 * 游戏设置的计费点，没有设置时为null
	 */
	public String getChargePoint() {
		return chargePoint;
	}
}
