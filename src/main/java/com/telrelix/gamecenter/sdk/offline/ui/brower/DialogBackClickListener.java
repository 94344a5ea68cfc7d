/*
 * Back handler for the dialog: it steps back through web history while it can and dismisses the
 * dialog only once no earlier page remains.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;
import android.webkit.WebView;

/**
 * BrowserDialog 返回按钮：网页能后退则后退，否则关闭对话框。
 */
final class DialogBackClickListener implements View.OnClickListener {
	final BrowserDialog dialog;

	DialogBackClickListener(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		WebView web = dialog.webView.getWebView();
		if (web.canGoBack()) {
			web.goBack();
		} else {
			dialog.dismiss();
		}
	}
}
