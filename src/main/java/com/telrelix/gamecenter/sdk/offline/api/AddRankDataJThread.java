package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.addRankData in the background and hands the result to the Java callback.
 */
final class AddRankDataJThread extends Thread {
	final String maxScore;
	final SdkAPI.CallBack callBack;

	/**
	 * callBack may be null; the upload still runs and its result is dropped.
	 */
	AddRankDataJThread(String maxScore, SdkAPI.CallBack callBack) {
		this.maxScore = maxScore;
		this.callBack = callBack;
	}

	@Override
	public final void run() {
		String result = SdkAPI.addRankData(maxScore);
		// Called on this worker thread, not on the UI thread.
		if (callBack != null) {
			callBack.onResult(result);
		}
	}
}
