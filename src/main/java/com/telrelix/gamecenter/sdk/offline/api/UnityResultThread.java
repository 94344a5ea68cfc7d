package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * Computes a sign in the background and returns it to the Unity callback.
 */
final class UnityResultThread extends Thread {
	final String key;
	final String value;
	final String callbackName;
	
	UnityResultThread(String key, String value, String callbackName){
		this.key = key;
		this.value = value;
		this.callbackName = callbackName;
	}
	
	@Override
	public final void run() {
		// The token is read when the thread runs, not when it is created.
		String sign = new AccountBiz(Global.gameContext)
				.computeSign(key, value, SdkAPI.getToken());
		
		// 将结果回传给Unity
		SingleAPI.sendMessageToUnity(callbackName, sign);
	}

}
