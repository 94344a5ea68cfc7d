/*
 * Routes navigation for an LTWebView. Store links go outside, and Taobao or Tmall links go to the
 * view's handler. Other links stay in the view and their address is recorded in view.url, which
 * page errors also update. Page starts update whichever browser host is current, and errors on
 * remote pages may load the packaged error page.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserActivity;
import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.telrelix.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

/**
 * market:// 与淘宝/天猫链接交给外部应用，其他链接在本页打开并记下地址；加载失败时显示本地错误页。
 */
final class WebClient extends WebViewClient {
	final LTWebView view;

	WebClient(LTWebView view) {
		this.view = view;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (LTWebView.isMarketUrl(url)) {
			LTWebView.openInBrowser(view, url);
			return true;
		}
		// endsWith also matches subdomains. A Taobao or Tmall link is kept from the web view only
		// when OpenTaobaoTmallLink returns true; otherwise it loads here like any other link.
		String host = Uri.parse(url).getHost();
		if (host != null && (host.endsWith("taobao.com") || host.endsWith(Constants.TMALL_DOMAIN))
				&& view.OpenTaobaoTmallLink(url)) {
			return true;
		}
		view.url = url;
		// Returning false lets the web view load the url itself.
		return false;
	}

	/** 标题栏随地址变化（微博页显示标题栏） */
	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// The activity host takes priority; a dialog host gets the address only while
		// BrowserDialog.instance is set.
		if (view.context instanceof BrowserActivity) {
			((BrowserActivity) view.context).setUrl(url);
		} else if (BrowserDialog.instance != null) {
			((BrowserDialog) BrowserDialog.instance).setUrl(url);
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// 本地页面（含错误页本身）出错时不再跳错误页
		if (failingUrl == null || failingUrl.startsWith("file:")) {
			return;
		}
		// The failing address is kept in the view so it can be loaded again later.
		view.url = failingUrl;
		// The flag follows the host: the activity first, then an open BrowserDialog, otherwise
		// NewBrowserDialog.
		boolean showErrorPage = view.context instanceof BrowserActivity ? BrowserActivity.isShowErrorPage
				: BrowserDialog.instance != null ? BrowserDialog.isShowErrorPage : NewBrowserDialog.isShowErrorPage;
		if (showErrorPage) {
			Utils.openWebPage(view.context, webView, "error.zip", "error/error.html", false);
		}
	}
}
