package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.commonMethod in the background and returns the result to the Unity callback.
 */
final class CommonMethodThread extends Thread {
	final String methodKey;
	final String methodValue;
	final String callback;

	CommonMethodThread(String methodKey, String methodValue, String callback) {
		this.methodKey = methodKey;
		this.methodValue = methodValue;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Both strings are passed through. The result goes to Unity from this worker thread.
		String result = SdkAPI.commonMethod(methodKey, methodValue);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
