package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getPuzzlePieces in the background and returns the result to the Unity callback.
 */
final class GetPuzzlePiecesThread extends Thread {
	final String callback;

	GetPuzzlePiecesThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs here so the caller's thread is not held while it works.
		String result = SdkAPI.getPuzzlePieces();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
