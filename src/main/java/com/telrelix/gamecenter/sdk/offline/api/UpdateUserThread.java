package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * Sends the nickname and phone number of SdkAPI.updateUserT to the server in the background and
 * returns the server reply to the Unity callback.
 */
final class UpdateUserThread extends Thread {
	final String nickName;
	final String phoneNumber;
	final String callbackName;
	
	/**
	 * callbackName is the Unity callback that receives the raw bindPhone reply.
	 */
	UpdateUserThread(String nickName, String phoneNumber, String callbackName){
		this.nickName = nickName;
		this.phoneNumber = phoneNumber;
		this.callbackName = callbackName;
	}
	
	@Override
	public final void run() {
		// The token is read when the thread runs, not when it is created.
		String result = new AccountBiz(Global.gameContext)
				.bindPhone(nickName, phoneNumber, SdkAPI.getToken());
		
		// 将结果回传给Unity
		SingleAPI.sendMessageToUnity(callbackName, result);
	}

}
