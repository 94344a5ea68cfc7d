package com.telrelix.gamecenter.sdk.offline.api;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of the CD-key dialog (Unity path): redeems the key in the background and sends the
 * result to the Unity callback.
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
		new GetCdKeyThread(input.getText().toString(), callback).start();
	}
}
