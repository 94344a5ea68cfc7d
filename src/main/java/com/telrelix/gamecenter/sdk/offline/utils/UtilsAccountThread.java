package com.telrelix.gamecenter.sdk.offline.utils;

import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;

/**
 * 后台快速登录，使下一次拼出的地址带上当前 token
 */
final class UtilsAccountThread extends Thread {

	@Override
	public void run() {
		// Failures are only logged, and no login result reaches the starter.
		try {
			SdkAPI.fastLogin();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
