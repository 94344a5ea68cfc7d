package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.putMyReward in the background and returns the result to the Unity callback.
 */
final class PutMyRewardThread extends Thread {
	final String data;
	final String callback;

	PutMyRewardThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to putMyReward unchanged, and its result goes to the callback as is.
		String result = SdkAPI.putMyReward(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
