/*
 * Adapter from LTWebView's close callback to Dialog.dismiss. The dialog reference is fixed when
 * the adapter is built.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;

/**
 * 页面请求关闭时关闭 BrowserDialog。
 */
final class BrowserWebCallback implements LTWebView.OnPageCloseListener {
	final BrowserDialog dialog;

	BrowserWebCallback(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClose() {
		dialog.dismiss();
	}
}
