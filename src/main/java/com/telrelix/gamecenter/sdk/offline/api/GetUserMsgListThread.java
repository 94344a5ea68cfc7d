package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getUserMsgList in the background and returns the count, as text, to the Unity
 * callback.
 */
final class GetUserMsgListThread extends Thread {
	final String callback;

	GetUserMsgListThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// String.valueOf turns the count into text for Unity, so 3 becomes "3".
		String result = String.valueOf(SdkAPI.getUserMsgList());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
