/*
 * Adapts LTWebView's OnPageCloseListener to NewBrowserDialog.dismiss, using the dialog reference
 * held since construction.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;

/**
 * 页面请求关闭时关闭 NewBrowserDialog。
 */
final class NewBrowserWebCallback implements LTWebView.OnPageCloseListener {
	final NewBrowserDialog dialog;

	NewBrowserWebCallback(NewBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClose() {
		dialog.dismiss();
	}
}
