/*
 * Shows the web view's progress circle while a page loads and hides it once progress reaches 100.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载中显示进度圈，加载完成后隐藏。
 */
final class ChromeClient extends WebChromeClient {
	final LTWebView view;

	ChromeClient(LTWebView view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(WebView webView, int newProgress) {
		view.progressBarCircle.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		super.onProgressChanged(webView, newProgress);
	}
}
