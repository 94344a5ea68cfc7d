package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.Intent;

import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.telrelix.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;

/**
 * Shows the in-app browser dialog for the intent's extras (home_page_url, param_key,
 * param_values) on the UI thread: full display with a close button when fullScreen, otherwise
 * with margins.
 */
final class DialogStartRunnable implements Runnable {
	final Context context;
	final Intent intent;
	final boolean fullScreen;

	/**
	 * Must be run on the UI thread, since the dialogs are created and shown in run.
	 */
	DialogStartRunnable(Context context, Intent intent, boolean fullScreen) {
		this.context = context;
		this.intent = intent;
		this.fullScreen = fullScreen;
	}

	@Override
	public final void run() {
		// fullScreen picks BrowserDialog with the flag set; otherwise NewBrowserDialog is used.
		if (fullScreen) {
			new BrowserDialog(context, intent, true).show();
		} else {
			new NewBrowserDialog(context, intent).show();
		}
	}
}
