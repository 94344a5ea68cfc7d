/*
 * Lets the game record whether a New Year exchange is allowed, and opens the New Year sign-in
 * dialog only when it is. The state is static and shared, set by the static check and read by the
 * instance check.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.NewYearDialog;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

/**
 * 功能描述：新年兑换。游戏先用 check(json, isCanExchange) 告知兑换数据和能否兑换，
 * 能兑换时 check(amount, ...) 才打开新年签到页
 */
public final class ExchangeChecker {

	private static ExchangeChecker instance = null;

	/**
	 * These are plain static fields written by the static check, so they hold the last values the
	 * game passed.
	 */
	private static String exchangeData = null;
	private static boolean canExchange = false;

	private ExchangeChecker() {
	}

	public static synchronized ExchangeChecker getInstance() {
		if (instance == null) {
			instance = new ExchangeChecker();
		}
		return instance;
	}

	/**
	 * 保存游戏的兑换数据和能否兑换
	 */
	public static void check(String json, boolean isCanExchange) {
		exchangeData = json;
		canExchange = isCanExchange;
	}

	/**
	 * 能兑换时打开新年签到页（需在UI线程调用）
	 */
	public void check(int amount, int signInSwitch, int version, String date, boolean showGift) {
		// If the static check was never called, canExchange is still false and nothing opens.
		if (!canExchange) {
			Logger.debug("ExchangeChecker", "exchange not allowed, data=" + exchangeData);
			return;
		}
		// The dialog is built on Global.gameContext, so that context must be set and the call made
		// on the UI thread.
		new NewYearDialog(Global.gameContext, amount, signInSwitch, version, date, showGift).show();
	}
}
