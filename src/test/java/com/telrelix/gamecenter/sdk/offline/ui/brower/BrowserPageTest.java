/*
 * Tests the SDK's web pages: BrowserActivity, BrowserDialog and NewBrowserDialog, opened through
 * SingleAPI and SdkAPI. Each loaded URL gets the app's query parameters, and then the account
 * token as the last parameter. login sets app id 5, logs in and turns the error page on. started
 * builds the BrowserActivity from the intent the game last started. webIn finds the WebView inside
 * a dialog. The tests cover the back, refresh and close buttons, the error page and its reload,
 * which logs in again when the account is gone, and which links stay in the WebView.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.DataEncoder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

	/**
	 * The parameters added after a page's own query. appid is 5 from login, and the values that
	 * depend on the device or build match any value.
	 */
	static final String APP = "appid=5&api=1&language=\\w*&country=\\w*&channel_id=[^&]*&version=[^&]*&versionCode=\\d+"
			+ "&width=\\d+&height=\\d+&densityDpi=\\d+&density=[\\d.]+";
	Activity game;
	String token;

	@Before
	public void login() {
		// Each test gets a fresh server, game activity and quick login, so token holds the current
		// account's token.
		TestServer.server();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Global.gameContext = game;
		Global.appId = 5;
		Global.curAccount = null;
		new AccountBiz(game).quickLogin();
		token = Global.curAccount.token.value;
		// Set back to true because failedLoad... turns it off at its end.
		BrowserActivity.isShowErrorPage = true;
	}

	/** Opens the page a SingleAPI call started. */
	BrowserActivity started() {
		// getNextStartedActivity takes the intent off the game's queue, so each call opens the
		// page from the most recent SingleAPI call.
		return Robolectric.buildActivity(BrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	static String loaded(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	static WebView webIn(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		// A depth-first search that returns the first WebView found, or null if none is found.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webIn(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	static void assertUrl(String regex, String url) {
		// The URL is the failure message, so a mismatch shows the whole URL.
		assertTrue(url, url.matches(regex));
	}

	@Test
	public void activityLoadsUrlWithParamsAndToken() throws Exception {
		SingleAPI.showSharePage(77);
		BrowserActivity a = started();
		assertSame(a, BrowserActivity.getInstance());
		// \Q…\E quotes the literal part. The share score comes first, then the app parameters,
		// then the token last.
		assertUrl("\\Q" + ApiUrls.sharePageUrl + "?score=77&\\E" + APP + "&token=" + token, loaded(a.webView.getWebView()));
		// The title view's container has no parent, so this page shows no title bar.
		assertNull(a.titleView.getParent().getParent());

		// is_show_default: the local award page with the remote page as its query
		SingleAPI.showItemDetailPage("d1", null);
		a = started();
		File page = new File(a.getFilesDir(), "web/award/shiwu.html");
		// The local page reads location.search, which is how the remote URL after its "?" reaches
		// it.
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("location.search"));
		assertUrl("\\Qfile://" + page + "?" + ApiUrls.itemDetailUrl + "?flag=1&data=d1&\\E" + APP + "&token=" + token,
				loaded(a.webView.getWebView()));
	}

	@Test
	public void dialogsLoadUrlWithParamsAndToken() {
		// The URL already has a query, so the parameters are joined with "&"; true opens the full
		// BrowserDialog.
		SdkAPI.openWebPage(ApiUrls.BASE_URL + "page/x?a=1", true);
		BrowserDialog full = (BrowserDialog) ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		assertUrl("\\Q" + ApiUrls.BASE_URL + "page/x?a=1&\\E" + APP + "&token=" + token, loaded(full.webView.getWebView()));

		// the framed dialog, on an Android that keeps the SIM's subscriber id from apps
		shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Permission is off only during this call, so the URL built here carries opName=NOSIM.
		SdkAPI.openCenter("k1", "hi");
		shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
		Dialog framed = ShadowDialog.getLatestDialog();
		assertTrue(framed instanceof NewBrowserDialog && framed.isShowing());
		WebView web = webIn(framed.getWindow().getDecorView());
		String url = loaded(web);
		assertTrue(url, url.startsWith(ApiUrls.Center_Url + "?") && url.endsWith("&token=" + token));
		// Each parameter is either the first after "?" or sits between "&"s. DataEncoder's output
		// is put in the URL with "=" written as %3D.
		for (String p : new String[] { "isScore=2", "key=k1", "data=" + DataEncoder.encode("hi").replace("=", "%3D"), "app_id=5", "opName=NOSIM" })
			assertTrue(p, url.contains("&" + p + "&") || url.contains("?" + p + "&"));
		((JavaScriptInterface) shadowOf(web).getJavascriptInterface("jsi")).close();
		// close is posted to the main thread. Once it runs, the dialog is dismissed and its static
		// instance is cleared.
		ShadowLooper.idleMainLooper();
		assertFalse(framed.isShowing());
		assertNull(NewBrowserDialog.instance);
	}

	@Test
	public void defaultPageFlagFalseOpensRemotePage() {
		Bundle b = new Bundle();
		// With the flag false, the default page URL is ignored and the remote URL loads, both in
		// the dialog and in the activity.
		b.putBoolean(NewBrowserDialog.PARAM_IS_SHOW_DEFAULT_PAGE, false);
		b.putString(NewBrowserDialog.PARAM_DEFAULT_PAGE_URL, "award/shiwu.html");
		SingleAPI.showWebViewByDialog(ApiUrls.friendsUrl, null, b);
		assertUrl("\\Q" + ApiUrls.friendsUrl + "?\\E.*", loaded(webIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
		SingleAPI.showWebView(ApiUrls.friendsUrl, null, b);
		assertUrl("\\Q" + ApiUrls.friendsUrl + "?\\E.*", loaded(started().webView.getWebView()));
	}

	@Test
	public void backRefreshAndCloseButtons() {
		SingleAPI.showWebViewNotFullScreen(ApiUrls.friendsUrl, null, null);
		BrowserActivity a = started();
		WebView web = a.webView.getWebView();
		// With two history entries the WebView can go back, so the first back press goes back and
		// does not finish the activity.
		shadowOf(web).pushEntryToHistory("p1");
		shadowOf(web).pushEntryToHistory("p2");
		a.backButton.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.refreshButton.performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// The one goBack left nothing to return to, so this back press finishes the activity.
		a.backButton.performClick();
		assertTrue(a.isFinishing());

		SingleAPI.showWebViewByDialog(ApiUrls.friendsUrl, null, true);
		BrowserDialog d = (BrowserDialog) ShadowDialog.getLatestDialog();
		shadowOf(d.webView.getWebView()).pushEntryToHistory("p1");
		shadowOf(d.webView.getWebView()).pushEntryToHistory("p2");
		WebView dw = d.webView.getWebView();
		// A page start is what shows the dialog's back button; the idle applies that posted
		// change.
		shadowOf(dw).getWebViewClient().onPageStarted(dw, "http://m.weibo.cn/p2", null);
		ShadowLooper.idleMainLooper();
		assertTrue(d.backButton.isAttachedToWindow());
		d.backButton.performClick();
		assertEquals(1, shadowOf(dw).getGoBackInvocations());
		assertFalse(shadowOf(d).hasBeenDismissed());
		assertTrue(d.closeButton.isAttachedToWindow());
		// Close dismisses the dialog and clears BrowserDialog.instance.
		d.closeButton.performClick();
		assertTrue(shadowOf(d).hasBeenDismissed());
		assertNull(BrowserDialog.instance);
	}

	@Test
	public void failedLoadShowsErrorPageWhoseRetryReloads() throws Exception {
		SingleAPI.showWebView(ApiUrls.friendsUrl, null);
		BrowserActivity a = started();
		WebView web = a.webView.getWebView();
		JavaScriptInterface jsi = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("jsi");
		String failing = ApiUrls.BASE_URL + "page/x?a=1";
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; with the error page turned on, the local
		// error.html copied to files/web/error is loaded instead.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", failing);
		File page = new File(a.getFilesDir(), "web/error/error.html");
		assertTrue(loaded(web).endsWith("//" + page));
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("jsi.reload()"));
		// The error page's retry goes through jsi.reload, which is posted to the main thread and
		// loads the URL that failed.
		jsi.reload();
		ShadowLooper.idleMainLooper();
		assertEquals(failing, loaded(web));

		// logged out: the retry logs in again in the background, then loads with the new token
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", failing + "&token=old");
		// The error page URL, used below to see when the retry has loaded something else.
		String error = loaded(web);
		Global.curAccount = null;
		jsi.reload();
		// The new login runs off the main thread, so this polls for up to 10 s until the loaded
		// URL changes.
		for (long end = System.currentTimeMillis() + 10000; error.equals(loaded(web)) && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(failing + "&token=" + Global.curAccount.token.value, loaded(web));

		// a link loads in place and is the page the retry reloads; market and taobao links go out
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiUrls.BASE_URL + "p2"));
		// A link on the base URL returns false and stays in the WebView. Market and taobao links
		// return true and start an outside activity with that URL.
		for (String out : new String[] { "market://details?id=a.b", "https://item.taobao.com/i?id=3" }) {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, out));
			assertEquals(out, shadowOf(game).getNextStartedActivity().getDataString());
		}
		// The in-place p2 link took the place of the failing URL, so this retry loads p2.
		jsi.reload();
		ShadowLooper.idleMainLooper();
		assertEquals(ApiUrls.BASE_URL + "p2", loaded(web));

		// With the error page turned off, an error loads nothing, so p2 stays the last URL loaded.
		BrowserActivity.isShowErrorPage = false;
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", failing);
		assertEquals(ApiUrls.BASE_URL + "p2", loaded(web));
	}
}
