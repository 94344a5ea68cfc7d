/*
 * Click handler bound to one BrowserDialog. Any click dismisses the dialog directly, without
 * checking web history.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;

/**
 * BrowserDialog 关闭按钮：关闭对话框。
 */
final class CloseClickListener implements View.OnClickListener {
	final BrowserDialog dialog;

	CloseClickListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
