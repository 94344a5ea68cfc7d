/*
 * Back-button handler that steps back through the web view's history first and finishes the
 * activity only when no earlier page is left.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;
import android.webkit.WebView;

/**
 * BrowserActivity 返回按钮：网页能后退则后退，否则关闭界面。
 */
final class BackClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	BackClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		WebView web = activity.webView.getWebView();
		if (web.canGoBack()) {
			web.goBack();
		} else {
			activity.finish();
		}
	}
}
