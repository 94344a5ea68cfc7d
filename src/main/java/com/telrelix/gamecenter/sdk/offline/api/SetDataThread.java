package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * Background part of SdkAPI.initAPIT (the Unity path); same work as InitDataThread.
 */
final class SetDataThread extends Thread {

	@Override
	public final void run() {
		InitDataThread.loginAndPushToken();
		// This is set after the login returns, even when no account was obtained.
		Global.hasReady = true;
	}
}
