package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.telrelix.gamecenter.sdk.offline.Global;

/**
 * OK button of the CD-key dialog (Java path): redeems the key off the UI thread and posts the
 * result as message 18, which hands it to SdkAPI.cdKeyCallback on the UI thread.
 */
final class CdKeyConfirmListener implements DialogInterface.OnClickListener {
	final EditText input;

	CdKeyConfirmListener(EditText input) {
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String cdkey = input.getText().toString();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 18;
				msg.obj = SdkAPI.getCDKey(cdkey);
				SdkAPI.getMainHandler((Activity) Global.gameContext).sendMessage(msg);
			}
		}.start();
	}
}
