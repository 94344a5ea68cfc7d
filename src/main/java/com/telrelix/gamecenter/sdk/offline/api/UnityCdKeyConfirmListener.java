package com.telrelix.gamecenter.sdk.offline.api;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of the CD-key dialog (Unity path): an empty key only shows a toast; otherwise the key
 * is redeemed in the background and the result sent to the Unity callback.
 */
final class UnityCdKeyConfirmListener implements DialogInterface.OnClickListener {
	final EditText input;
	final String callback;

	UnityCdKeyConfirmListener(EditText input, String callback) {
		this.input = input;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Whitespace-only input counts as empty, so no request is started for it.
		if (input.getText().toString().trim().length() == 0) {
			SdkAPI.showToast("请输入兑换码");
			return;
		}
		// The untrimmed text is sent, so spaces around the key reach GetCdKeyThread as typed.
		new GetCdKeyThread(input.getText().toString(), callback).start();
	}
}
