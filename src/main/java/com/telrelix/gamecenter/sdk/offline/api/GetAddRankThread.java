package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getAddRank in the background and returns the result to the Unity callback.
 */
final class GetAddRankThread extends Thread {
	final String data;
	final String callback;

	GetAddRankThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.getAddRank(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
