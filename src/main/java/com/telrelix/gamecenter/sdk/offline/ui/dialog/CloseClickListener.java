/*
 * Generic click handler that dismisses whichever Dialog it was built with, without checking any
 * state first.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog.
 */
final class CloseClickListener implements View.OnClickListener {
	final Dialog dialog;

	CloseClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
