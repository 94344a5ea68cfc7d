/*
 * Result carrier for the avatar upload. onResult stores the flag on the worker thread and reposts
 * this object to the UI thread, where run shows a toast and, on success, reloads the page.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

/**
 * 网页头像上传的结果：回到界面线程提示用户，成功时刷新页面以显示新头像。
 */
final class UploadCallback implements Runnable {
	final BrowserActivity activity;
	final JavaScriptInterface caller;
	private boolean success;

	UploadCallback(BrowserActivity activity, JavaScriptInterface caller) {
		this.activity = activity;
		this.caller = caller;
	}

	/** 上传线程调用 */
	void onResult(boolean success) {
		this.success = success;
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		caller.showMsg(success ? "头像上传成功" : "头像上传失败");
		if (success) {
			caller.webView.reload();
		}
	}
}
