package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * OK button of the CD-key dialog (Java path): an empty key only shows a toast; otherwise the key is
 * redeemed off the UI thread and the result posted as message 18, which hands it to
 * SdkAPI.cdKeyCallback on the UI thread.
 */
final class CdKeyConfirmListener implements DialogInterface.OnClickListener {
	final EditText input;

	CdKeyConfirmListener(EditText input) {
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String cdkey = input.getText().toString();
		// Whitespace-only input counts as empty. A non-empty key is sent untrimmed.
		if (cdkey.trim().length() == 0) {
			SdkAPI.showToast("请输入兑换码");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 18;
				msg.obj = SdkAPI.getCDKey(cdkey);
				// Global.gameContext must be an Activity here, or the cast fails on this worker
				// thread.
				SdkAPI.getMainHandler((Activity) Global.gameContext).sendMessage(msg);
			}
		}.start();
	}
}
