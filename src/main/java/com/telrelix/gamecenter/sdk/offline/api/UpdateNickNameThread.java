package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.updateNickName in the background and returns the result to the Unity callback.
 */
final class UpdateNickNameThread extends Thread {
	final String data;
	final String callback;

	UpdateNickNameThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to updateNickName unchanged, and its result goes to the callback as is.
		String result = SdkAPI.updateNickName(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
