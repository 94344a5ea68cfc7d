package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getModelConfig in the background and returns the result to the Unity callback.
 */
final class GetModelConfigThread extends Thread {
	final String key;
	final String callback;

	GetModelConfigThread(String key, String callback) {
		this.key = key;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// key goes to getModelConfig unchanged, and its result goes to the callback as is.
		String result = SdkAPI.getModelConfig(key);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
