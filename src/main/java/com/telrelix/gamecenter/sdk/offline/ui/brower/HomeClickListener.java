/*
 * Home-button handler that dismisses the dialog outright, whatever the web view's history holds.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;

/**
 * BrowserDialog 微博模式下的首页按钮：关闭对话框。
 */
final class HomeClickListener implements View.OnClickListener {
	final BrowserDialog dialog;

	HomeClickListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
